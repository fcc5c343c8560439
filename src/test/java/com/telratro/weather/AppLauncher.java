/*
 * Runs the app as a one-shot harness under Robolectric. start() finds the launcher activity
 * through the package manager instead of naming a class, builds it with setup(), drains pending
 * work with TestApp.idle() and optionally walks past the first screens with agree(). It then
 * prints every visible text and renders the screen and any showing dialog into a PNG. NATIVE
 * graphics mode makes Canvas drawing produce real pixels.
 */
package com.telratro.weather;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telratro.weather.activity.NewMainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README): launches the manifest's launcher activity with the API stand-in on
 * loopback, lets the start-up run, prints what is on screen and saves target/screenshot.png.
 * Not a test: surefire runs it only when named with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        TestApp.server();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        TestApp.idle();
        // Boolean.getBoolean reads a system property, so only -Dlauncher.agree=true turns this on.
        if (Boolean.getBoolean("launcher.agree")) activity = agree(activity);
        View screen = activity.getWindow().getDecorView();
        System.out.println("On screen: " + activity.getClass().getName());
        printTexts(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was shown and then dismissed is still returned as latest, hence the
        // isShowing check.
        View dialogView = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (dialogView != null) {
            System.out.println("Dialog:");
            printTexts(dialogView);
        }
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        screen.draw(canvas);
        if (dialogView != null) {
            // A half-opaque black fill imitates the dim behind the dialog, which is then drawn
            // centred whatever its own gravity.
            canvas.drawARGB(128, 0, 0, 0);
            canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        // The path is relative to the working directory, and FileOutputStream fails if target does
        // not exist.
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * -Dlauncher.agree=true: taps the agreement's OK (on a first start), then the splash advert's close,
     * then Cancel on the location explanation of the main screen.
     */
    private static Activity agree(Activity splash) {
        Dialog agreement = ShadowDialog.getLatestDialog();
        // The agreement dialog appears only on a first start, so a missing or hidden one is
        // skipped.
        if (agreement != null && agreement.isShowing()) agreement.findViewById(com.evlavo.R.id.btn_ok).performClick();
        View advert = splash.findViewById(com.dudu.tianqi.R.id.fl_ad_container);
        System.out.println("Splash advert:");
        printTexts(advert);
        TestApp.withText(advert, "关闭").performClick();
        // Robolectric records a started intent without launching it, so the main screen is built
        // by hand from that intent.
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(NewMainActivity.class, next).setup().get();
        // Takes the latest AlertDialog to be the location explanation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestApp.idle();
        return main;
    }

    private static void printTexts(View view) {
        // A hidden or gone view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
