/*
 * Builds its layout in code: a notice image filling the space above two buttons. The user's choice
 * is reported back to the caller as the activity result.
 */
package com.evlavo.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.evlavo.helper.SecondAgreementHelper;

/**
 * Notice page for the Samsung channel: the notice image, agree (continue) or leave.
 */
public class SamsungDisagreeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView image = new ImageView(this);
        // The image resource comes from the "samsungRes" extra. A value of 0, which is the default
        // when the extra is absent, leaves the image empty.
        int samsungRes = getIntent().getIntExtra("samsungRes", 0);
        if (samsungRes != 0) {
            image.setImageResource(samsungRes);
        }
        // Height 0 with weight 1 lets the image take all the height the two buttons leave.
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button agree = new Button(this);
        agree.setText("同意并继续");
        agree.setOnClickListener(v -> {
            // Agreeing returns SAMSUNG_EXPERIENCE_CODE as the result code, which the caller
            // compares against.
            setResult(SecondAgreementHelper.SAMSUNG_EXPERIENCE_CODE);
            finish();
        });
        root.addView(agree);
        Button quit = new Button(this);
        quit.setText("退出");
        quit.setOnClickListener(v -> {
            // Leaving returns RESULT_CANCELED, the same result that Back gives.
            setResult(RESULT_CANCELED);
            finish();
        });
        root.addView(quit);
        setContentView(root);
    }
}
