// Stand-in for AnyLayer's layer type (shrunk name e_2): holds the shown dialog so a listener can close it.
package per.goweii.anylayer;

import android.app.Dialog;

public class e_2 {
    private final Dialog dialog;

    public e_2(Dialog dialog) {
        this.dialog = dialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
