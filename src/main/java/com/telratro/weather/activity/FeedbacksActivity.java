/*
 * Feedback form in which the user types a message and an optional phone number, with a line below
 * showing one customer service contact. The contact is drawn at once from
 * CustomerServiceInfo.getInstance() and drawn again from the server reply. submitFeedback sends
 * the form and, on success, shows a dialog whose confirm button closes the page.
 */
package com.telratro.weather.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.telratro.weather.utils.StatusBarUtils2;
import com.blankj.utilcode.util.ObjectUtils;
import com.dudu.tianqi.R;
import com.evlavo.commonapi.api.CommonApiServiceHelper;
import com.evlavo.commonapi.api.RxObserver;
import com.evlavo.commonapi.bean.base.Optional;
import com.evlavo.commonapi.bean.response.CustomerServiceInfo;
import com.rxjava.rxlife.RxLife;

import ui.dialog.helper.DialogHelper;

public class FeedbacksActivity extends BaseActivity {
    private EditText contentEdit, phoneEdit;
    private AppCompatButton submitButton;
    private TextView customerServiceText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils2.setFullScreen(this, true);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_feedback);
        contentEdit = findViewById(R.id.edt_content);
        phoneEdit = findViewById(R.id.edt_phone);
        customerServiceText = findViewById(R.id.tv_customer_server);
        submitButton = findViewById(R.id.btn_ok);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        submitButton.setOnClickListener(view -> {
           submitFeedback();
        });
        // Showing the locally held instance first fills the contact line before the network reply
        // arrives.
        CustomerServiceInfo info = CustomerServiceInfo.getInstance();
        showCustomerService(info);
        CommonApiServiceHelper.getInstance().getCustomerServiceInfo().as(RxLife.asOnMain(this))
                .subscribe(new RxObserver<CustomerServiceInfo>(this, false) {
                    @Override
                    public void onSuccess(CustomerServiceInfo info) {
                        showCustomerService(info);

                    }

                    // Failures are ignored, so the contact shown from the local instance stays.
                    @Override
                    public void onError(int status, String code) {
                    }
                });
    }

    /**
     * Shows the first contact that passes ObjectUtils.isNotEmpty, in the order email, QQ, mobile. The view is hidden
     * when ObjectUtils.isNotEmpty(info) fails or no field passes.
     */
    private void showCustomerService(CustomerServiceInfo info) {
        if (ObjectUtils.isNotEmpty(info)) {
            if (ObjectUtils.isNotEmpty(info.getEmail())) {
                customerServiceText.setText("Email: " + info.getEmail());
                customerServiceText.setVisibility(View.VISIBLE);
            } else if (ObjectUtils.isNotEmpty(info.getQq())) {
                customerServiceText.setText("QQ: " + info.getQq());
                customerServiceText.setVisibility(View.VISIBLE);
            } else if (ObjectUtils.isNotEmpty(info.getMobile())) {
                customerServiceText.setText("Mobile: " + info.getMobile());
                customerServiceText.setVisibility(View.VISIBLE);
            } else {
                customerServiceText.setVisibility(View.GONE);
            }
        } else {
            customerServiceText.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void submitFeedback() {
        String content = contentEdit.getText().toString();
        // The phone number is optional and is sent as typed, even when empty.
        String phone = phoneEdit.getText().toString();
        // Only a zero-length message is refused; "  " passes because TextUtils.isEmpty does not
        // trim.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(FeedbacksActivity.this, "请输入您的意见或建议", Toast.LENGTH_SHORT).show();
            return;
        }
        // There is no onError override here, so failures get RxObserver's default handling and the
        // form stays open for another try.
        CommonApiServiceHelper.getInstance().sendFeedBackMessage(phone, content).as(RxLife.asOnMain(this)).subscribe(new RxObserver<Optional<Object>>(this, true) {
            @Override
            public void onSuccess(Optional<Object> optional) {
                DialogHelper.showDialog(FeedbacksActivity.this
                        , R.layout.dialog_feedback_succeed, "反馈成功","根据您提出的问题，我们会尽快给您解决，感谢您的支持！","知道了",  null, true, new DialogHelper.OnDialogClickListener() {
                    @Override
                    public void onConfirm(Object s, per.goweii.anylayer.Layer layer) {
                        // After a successful send, the page closes only once the dialog is
                        // confirmed.
                        FeedbacksActivity.this.finish();
                    }
                });
            }
        });
    }
}
