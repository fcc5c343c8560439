/*
 * Covers QQ sign-in on the login page and buying membership in the VIP centre, against the
 * ApiServer from TestApp.server(). The server's users() and orders() lists let each test check
 * what the app sent. signIn writes a distinct ANDROID_ID built from System.nanoTime(), ticks the
 * agreement and logs in. The payment tests call it before opening the VIP centre.
 * WeChatPayUtils.setPaid and AliPayClient.setPaid decide whether a payment succeeds, and the
 * @After method resets both so a paid outcome does not carry into the next test.
 */
package com.telratro.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.dudu.tianqi.R;
import com.evlavo.commonapi.bean.response.UserInfo;
import com.evlavo.commonapi.bean.response.UserInfoHelper;
import com.st.tencentutils.QQUserInfo;
import com.st.wechatutils.WeChatPayUtils;
import com.telratro.weather.activity.LoginActivity;
import com.telratro.weather.activity.NewMainActivity;
import com.telratro.weather.activity.VipCenterActivity;
import com.telratro.weather.activity.fragment.MyFragment;
import com.telratro.weather.databinding.FragmentMyBinding;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import lib.pay.alipay.AliPayClient;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LoginVipTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestApp.server();
    }

    @After
    public void unpaid() {
        WeChatPayUtils.setPaid(false);
        AliPayClient.setPaid(false);
    }

    /** Signs in a new QQ user through the login page; returns the saved token. */
    static String signIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The ID is written after the login page is set up but before the click that logs in.
        Settings.Secure.putString(login.getContentResolver(), Settings.Secure.ANDROID_ID, "qq-" + System.nanoTime());
        login.binding.cbAgreement.setChecked(true);
        login.binding.btnQqLogin.performClick();
        TestApp.idle();
        // idle lets the login reply arrive before the token is read. Callers match this token
        // against server.users().
        return UserInfoHelper.getInstance().getUserInfo().getToken();
    }

    private VipCenterActivity vipCentre() {
        VipCenterActivity vip = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        // idle lets the goods list load before a test reads rvGoods.
        TestApp.idle();
        return vip;
    }

    /** utilcode's ToastUtils shows its text in a custom toast view. */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    private Map<String, Object> lastOrder() {
        List<Map<String, Object>> orders = server.orders();
        // The last entry is taken as the order just placed. An empty list makes get(-1) throw.
        return orders.get(orders.size() - 1);
    }

    @Test
    public void qqLoginNeedsTheAgreementThenSavesTheServerUser() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.binding.btnQqLogin.performClick();
        TestApp.idle();
        // With the agreement unticked, the click only shows a toast: no user is saved and the page
        // stays open.
        assertEquals("请阅读并同意用户协议和隐私政策", toast());
        assertNull(UserInfoHelper.getInstance().getUserInfo().getNickname());
        assertFalse(login.isFinishing());

        login.binding.cbAgreement.setChecked(true);
        login.binding.btnQqLogin.performClick();
        TestApp.idle();
        UserInfo user = UserInfoHelper.getInstance().getUserInfo();
        assertTrue(user.isLogin());
        assertEquals("QQ用户" + Build.MODEL, user.getNickname());
        // The saved token and id must belong to a user the server created.
        assertTrue(server.users().stream().anyMatch(u -> u.get("token").equals(user.getToken()) && u.get("id").equals(user.getId())));
        assertTrue(login.isFinishing());
        assertEquals("登录成功", toast());
    }

    @Test
    public void payingWhileSignedOutAsksToSignInAndOrdersNothing() {
        VipCenterActivity vip = vipCentre();
        int before = server.orders().size();
        vip.binding.btnPay.performClick();
        // Confirming the prompt must open the login page, and the unchanged order count shows
        // nothing was posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
        assertEquals(before, server.orders().size());
    }

    @Test
    public void alipayOrdersTheSelectedGoodsOnceAndEndsUnpaid() {
        String token = signIn();
        VipCenterActivity vip = vipCentre();
        RecyclerView goods = vip.binding.rvGoods;
        assertEquals(3, goods.getAdapter().getItemCount());
        View first = goods.getChildAt(0);
        // The first goods row starts selected. Clicking row 1 must move the selection, not add to
        // it.
        assertTrue(first.isSelected());
        assertEquals("月度会员", ((TextView) first.findViewById(R.id.textView_sub_title)).getText().toString());
        assertEquals("6", ((TextView) first.findViewById(R.id.textView_price)).getText().toString());
        assertEquals("¥15", ((TextView) first.findViewById(R.id.textView_old_price)).getText().toString());
        assertEquals("新人特惠", ((TextView) first.findViewById(R.id.tv_recommend)).getText().toString());
        goods.getChildAt(1).performClick();
        TestApp.idle();
        assertTrue(goods.getChildAt(1).isSelected());
        assertFalse(goods.getChildAt(0).isSelected());

        int before = server.orders().size();
        ((android.widget.RadioButton) vip.findViewById(R.id.rbAlipay)).setChecked(true);
        vip.binding.btnPay.performClick();
        // Only one order may result from the two clicks, so the count grows by exactly one.
        vip.binding.btnPay.performClick(); // a repeated click orders nothing more
        TestApp.idle();
        assertEquals(before + 1, server.orders().size());
        Map<String, Object> order = lastOrder();
        // "vip_year" is the row 1 chosen above, and "alipay" comes from the checked radio button.
        assertEquals("vip_year", order.get("goodsId"));
        assertEquals("alipay", order.get("channel"));
        assertTrue(server.users().stream().anyMatch(u -> u.get("token").equals(token) && u.get("id").equals(order.get("userId"))));
        // An unpaid Alipay result ends with the failure toast, a user who is not VIP, and the page
        // left open.
        assertEquals("支付宝支付失败！", toast());
        assertFalse(UserInfoHelper.getInstance().getUserInfo().isVip());
        assertFalse(vip.isFinishing());
    }

    @Test
    public void paidWeChatRefreshesTheUserAndClosesThePage() {
        signIn();
        // Replaces the nickname locally. After payment, the nickname must again be the server's
        // "QQ用户" plus the model, which shows the user was fetched again.
        UserInfoHelper.getInstance().updateUserInfoFromQQLogin(new QQUserInfo("旧昵称", null, ""));
        VipCenterActivity vip = vipCentre();
        WeChatPayUtils.setPaid(true);
        vip.binding.btnPay.performClick();
        TestApp.idle();
        assertEquals("wechat", lastOrder().get("channel"));
        // No goods or channel was chosen, so the order carries "vip_month" and "wechat".
        assertEquals("vip_month", lastOrder().get("goodsId"));
        assertEquals("QQ用户" + Build.MODEL, UserInfoHelper.getInstance().getUserInfo().getNickname());
        assertTrue(UserInfoHelper.getInstance().getUserInfo().isLogin());
        assertTrue(UserInfoHelper.getInstance().getUserInfo().isVip());
        assertTrue(vip.isFinishing());
    }

    @Test
    public void paidAlipayYearMakesTheUserVipForTheGoodsDays() {
        NewMainActivity main = TestApp.mainScreen();
        signIn();
        main.navView.findViewById(R.id.navigation_my).performClick();
        FragmentMyBinding my = ((MyFragment) ((FragmentPagerAdapter) main.mViewPager.getAdapter()).getItem(3)).binding;
        // Once signed in, this row reads "会员中心", and clicking logoutLayout opens the VIP centre.
        assertEquals("会员中心", my.cacheView.getText().toString());
        my.logoutLayout.performClick();
        VipCenterActivity vip = Robolectric.buildActivity(VipCenterActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestApp.idle();
        vip.binding.rvGoods.getChildAt(1).performClick();
        ((android.widget.RadioButton) vip.findViewById(R.id.rbAlipay)).setChecked(true);
        AliPayClient.setPaid(true);
        vip.binding.btnPay.performClick();
        TestApp.idle();
        assertTrue(vip.isFinishing());
        assertEquals("vip_year", lastOrder().get("goodsId"));
        // The year goods adds 365 days to today. LocalDate prints the date as yyyy-MM-dd after the
        // "会员到期：" label.
        assertEquals("会员到期：" + LocalDate.now().plusDays(365), my.versionView.getText().toString());
        assertEquals("已开通", my.signText.getText().toString());
    }
}
