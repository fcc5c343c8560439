/*
 * Builds a dialog pinned to the top edge. The constructor is private, so instances come only from
 * create(), which sets up content, cancelling and the window but leaves show() to the caller.
 */
package com.telratro.weather.views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/** A dialog showing one layout across the top of the screen. */
public class TopToastDialog extends Dialog {

    private TopToastDialog(Activity activity) {
        super(activity);
    }

    public static TopToastDialog create(Activity activity, int layoutRes, boolean cancelable) {
        TopToastDialog dialog = new TopToastDialog(activity);
        // This must come before setContentView; called after it, requestWindowFeature throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutRes);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        // Replacing the default background drops its frame, and clearing the dim flag below leaves
        // the screen behind undarkened.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.TOP);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }
}
