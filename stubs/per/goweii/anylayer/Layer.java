// Stand-in for AnyLayer's layer type: holds the shown dialog so a listener can close it.
package per.goweii.anylayer;

import android.app.Dialog;

public class Layer {
    private final Dialog dialog;

    public Layer(Dialog dialog) {
        this.dialog = dialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
