/*
 * Signs the user out locally, and deletes the account on the server after the user confirms.
 * logout overwrites the stored user with an empty, signed-out UserInfo and then posts EvtUserInfo.
 * cancelAccount calls logout only from onSuccess, so a failed deletion leaves the user signed in.
 */
package app.common.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.evlavo.commonapi.api.CommonApiServiceHelper;
import com.evlavo.commonapi.api.RxObserver;
import com.evlavo.commonapi.bean.base.Optional;
import com.evlavo.commonapi.bean.response.UserInfo;
import com.evlavo.commonapi.bean.response.UserInfoHelper;
import com.evlavo.commonapi.evt.EvtUserInfo;
import com.evlavo.commonapi.evt.RxBus;

/** Logout and account deletion; both end with EvtUserInfo so open screens refresh. */
public class AccountActions {

    public static void logout(Activity activity) {
        // Saving before posting means any subscriber reacting to EvtUserInfo already reads the
        // cleared user.
        UserInfoHelper.getInstance().saveUserInfo(new UserInfo(), false);
        RxBus.getInstance().post(new EvtUserInfo());
    }

    /** Asks first; on confirm the server deletes the account, then the user is logged out. */
    public static void cancelAccount(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("注销账号")
                .setMessage("注销后账号信息将被删除且无法恢复，确定注销吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> CommonApiServiceHelper.getInstance().cancelAccount()
                        .subscribe(new RxObserver<Optional<Object>>(activity, true) {
                            // RxObserver shows a loading dialog while the request runs. On failure
                            // its default onError toasts the message, and logout is never reached.
                            @Override
                            public void onSuccess(Optional<Object> result) {
                                logout(activity);
                                ToastUtils.showShort("账号已注销");
                            }
                        }))
                .show();
    }
}
