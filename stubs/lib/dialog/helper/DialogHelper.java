// Stand-in for a dialog helper library (lib.dialog.helper): a confirm AlertDialog with two buttons.
package lib.dialog.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import per.goweii.anylayer.Layer;

public class DialogHelper {

    public interface OnClickListener<T> {
        void onConfirm(T data, Layer layer);
    }

    public static void showConfirmDialog(Activity activity, String title, String content, String yesText,
                                         String noText, OnClickListener<Integer> listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(content)
                .setNegativeButton(noText, null).create();
        Layer layer = new Layer(dialog);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, yesText, (d, which) -> listener.onConfirm(null, layer));
        dialog.show();
    }
}
