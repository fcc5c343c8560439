// Stand-in for a dialog helper library (ui.dialog.helper): a dialog from a given layout with title, text and buttons.
package ui.dialog.helper;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import per.goweii.anylayer.Layer;

public class DialogHelper {

    public interface OnDialogClickListener {
        void onConfirm(Object data, Layer layer);
    }

    public static void showDialog(Activity activity, int layoutRes, String title, String content, String yesText,
                                  String noText, boolean cancelable, OnDialogClickListener listener) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutRes);
        dialog.setCancelable(cancelable);
        Layer layer = new Layer(dialog);
        ((TextView) dialog.findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tv_dialog_content)).setText(content);
        TextView yes = dialog.findViewById(R.id.tv_dialog_yes);
        yes.setText(yesText);
        yes.setOnClickListener(v -> {
            layer.dismiss();
            listener.onConfirm(null, layer);
        });
        TextView no = dialog.findViewById(R.id.tv_dialog_no);
        if (noText == null) {
            no.setVisibility(View.GONE);
        } else {
            no.setText(noText);
            no.setOnClickListener(v -> layer.dismiss());
        }
        dialog.show();
    }
}
