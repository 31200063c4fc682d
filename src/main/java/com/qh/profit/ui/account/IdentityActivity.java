/*
 * Submits a real name and ID card number for identity checking after two local checks. On success
 * the cached user's idCardFlag is set to 0, it is saved as JSON, and RESULT_OK is set before the
 * screen closes.
 */
package com.qh.profit.ui.account;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qh.profit.R;
import com.qh.profit.api.Api;
import com.qh.profit.api.ResultCallback;
import com.qh.profit.data.AppInfo;
import com.qh.profit.data.SharedPreference;
import com.qh.profit.views.TitleBarView;
import com.qh.profit.views.swipebackview.app.SwipeBackActivity;

/**
 * 实名认证：提交后状态为待审核（idCardFlag 0）
 */
public class IdentityActivity extends SwipeBackActivity {
    private EditText etName;
    private EditText etIdCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity);
        TitleBarView titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("实名认证");

        etName = findViewById(R.id.et_name);
        etIdCard = findViewById(R.id.et_id_card);
        findViewById(R.id.btn_submit).setOnClickListener(v -> onSubmit());
    }

    private void onSubmit() {
        String name = etName.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        // Input is trimmed first, so a name of only spaces counts as empty.
        if (name.isEmpty()) {
            Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the length is checked: 17 or 19 characters are refused, while any 18 characters
        // pass, letters included.
        if (idCard.length() != 18) {
            Toast.makeText(this, "请输入正确的身份证号", Toast.LENGTH_SHORT).show();
            return;
        }
        Api.identity(name, idCard, new ResultCallback(this) {
            @Override
            public void onSuccess() {
                super.onSuccess();
                if (AppInfo.userInfo != null) {
                    // 0 is the pending state, as this class's comment says, until the server
                    // reviews the data.
                    AppInfo.userInfo.setIdCardFlag(0);
                    // Saves the change so it survives a restart.
                    SharedPreference.setUserInfo(new Gson().toJson(AppInfo.userInfo));
                }
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
