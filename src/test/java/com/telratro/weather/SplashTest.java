/*
 * Tests the consent dialog flow of the splash screen: agreeing, refusing and re-reading, exiting
 * the process, skipping the dialog when consent is already stored, and the notice page used for
 * one channel. start builds a new SplashActivity and returns the newest dialog, and click presses
 * a view and returns whatever dialog is newest afterwards. Together they let each test walk from
 * one dialog to the next. assertMainScreenOpened is the shared end state: the consent flag stored,
 * the splash advert closed, the main activity started and the splash finishing.
 */
package com.telratro.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Button;
import android.widget.TextView;

import com.dudu.tianqi.R;
import com.evlavo.commonapi.constant.AppConfig;
import com.evlavo.config.AdConfigInit;
import com.evlavo.config.mmkv.MmkvMgr;
import com.evlavo.helper.SecondAgreementHelper;
import com.evlavo.ui.SamsungDisagreeActivity;
import com.telratro.weather.activity.NewMainActivity;
import com.telratro.weather.activity.SplashActivity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private SplashActivity splash;

    @Before
    public void setUp() throws Exception {
        TestApp.server();
        // The helper remembers a refusal for the whole process; every test starts as a fresh process.
        Field rejectedOnce = SecondAgreementHelper.class.getDeclaredField("rejectedOnce");
        rejectedOnce.setAccessible(true);
        // The target is null because the field is static.
        rejectedOnce.set(null, false);
    }

    private Dialog start() {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Returns null when the activity showed no dialog, which is how the stored-consent test
        // detects that the dialog was skipped.
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** With consent the shipped splash advert shows in its container; its close opens the main screen. */
    private void assertMainScreenOpened() {
        assertTrue(MmkvMgr.get().getBooleanValue("show_policy_agree"));
        assertFalse(splash.isFinishing());
        TestApp.withText(splash.findViewById(R.id.fl_ad_container), "关闭").performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusingThenReadingAgainAndAgreeingReachesTheMainScreen() {
        Dialog first = start();
        TextView text = first.findViewById(com.evlavo.R.id.fhad_tv_agreement);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // The order of the spans matters: the second clickable span is expected to open the
        // privacy policy URL.
        links[1].onClick(text);
        assertEquals(AppConfig.PRIVACY_POLICY_URL, shadowOf(splash).getNextStartedActivity().getDataString());

        Dialog again = click(first, com.evlavo.R.id.btn_cancel);
        // Refusing replaces the first dialog with a new, different dialog instead of closing the
        // flow.
        assertNotSame(first, again);
        assertEquals("查看协议", ((Button) again.findViewById(com.evlavo.R.id.btn_ok)).getText().toString());
        // The second dialog's OK button, labelled for viewing the agreement, brings back a consent
        // dialog rather than leaving the page.
        Dialog reopened = click(again, com.evlavo.R.id.btn_ok);
        assertNotSame(again, reopened);
        assertTrue(reopened.isShowing());
        click(reopened, com.evlavo.R.id.btn_ok);
        assertMainScreenOpened();
    }

    @Test
    public void exitApplicationAndASecondRefusalEndTheApp() {
        Dialog again = click(start(), com.evlavo.R.id.btn_cancel);
        // Refusing again in the second dialog calls System.exit; TestApp.exits traps it and
        // reports true.
        assertTrue(TestApp.exits(() -> again.findViewById(com.evlavo.R.id.btn_cancel).performClick()));

        // A later refusal in the same process exits at once.
        Dialog first = start();
        assertTrue(TestApp.exits(() -> first.findViewById(com.evlavo.R.id.btn_cancel).performClick()));
        // An exit by refusal leaves the consent flag unset.
        assertFalse(MmkvMgr.get().getBooleanValue("show_policy_agree"));
    }

    @Test
    public void storedConsentSkipsTheDialogAndTheSplashAdvertLeadsHome() {
        MmkvMgr.get().setBooleanValue("show_policy_agree", true);
        // With the flag already set, start() finds no dialog and returns null.
        assertEquals(null, start());
        assertMainScreenOpened();
    }

    @Test
    public void samsungRefusalOpensTheNoticePageWhoseAgreeReachesTheMainScreen() {
        // A static channel field; this value makes a second refusal open a notice page instead of
        // exiting.
        AdConfigInit.mChannel = "samsung";
        Dialog again = click(start(), com.evlavo.R.id.btn_cancel);
        again.findViewById(com.evlavo.R.id.btn_cancel).performClick();
        ShadowActivity.IntentForResult notice = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(SamsungDisagreeActivity.class.getName(), notice.intent.getComponent().getClassName());
        // The default of 0 makes the assertion fail if the extra is missing.
        assertEquals(R.drawable.sansung, notice.intent.getIntExtra("samsungRes", 0));

        SamsungDisagreeActivity page = Robolectric.buildActivity(SamsungDisagreeActivity.class, notice.intent).setup().get();
        TestApp.withText(page.getWindow().getDecorView(), "同意并继续").performClick();
        // Robolectric does not route a result from one activity to another, so the notice page's
        // result code and intent are handed back to the splash by hand.
        shadowOf(splash).receiveResult(notice.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertMainScreenOpened();
    }
}
