/*
 * Shows the signed-in user's mobile number, avatar, identity status and WeChat binding, and lets
 * the user change the avatar, verify identity, bind or unbind WeChat, and log out. All of these
 * read the user held in AppInfo.userInfo. After each change the server confirms, that user is also
 * saved as JSON through SharedPreference. Identity and WeChat binding run in child activities
 * started with request code 0, and a RESULT_OK reply redraws both status labels through
 * refreshAuthUI. Avatar uploads arrive through BasePhotoActivity's onUploadCompleted after
 * showImageDialog.
 */
package com.qh.profit.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.qh.profit.GlideApp;
import com.qh.profit.R;
import com.qh.profit.api.Api;
import com.qh.profit.api.ResultCallback;
import com.qh.profit.base.BasePhotoActivity;
import com.qh.profit.bean.EventCode;
import com.qh.profit.bean.FileBean;
import com.qh.profit.bean.MessageEvent;
import com.qh.profit.data.AppInfo;
import com.qh.profit.data.SharedPreference;
import com.qh.profit.utils.DialogUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.devio.takephoto.model.TResult;
import org.greenrobot.eventbus.EventBus;

/**
 * 个人资料页面
 */

public class ProfileActivity extends BasePhotoActivity {
    @BindView(R.id.phone_num)
    TextView phoneNum;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.root_view)
    LinearLayout llRoot;
    @BindView(R.id.tv_bind_id)
    TextView tvBindId;
    @BindView(R.id.tv_bind_wechat)
    TextView tvBindWechat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView, because the binding looks up its views in
        // the window's decor view, which is empty until the layout is set.
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);

        bindData();
    }

    /**
     * With no user in memory this returns before refreshAuthUI, so the labels keep what the layout
     * gives them.
     */
    private void bindData() {
        if (AppInfo.userInfo == null) {
            return;
        }
        tvAccount.setText(AppInfo.userInfo.getMobile());
        phoneNum.setText(AppInfo.userInfo.getMobile());
        // The avatar loads only when a URL exists; otherwise the view keeps the image it already
        // has.
        if (AppInfo.userInfo.getHeadUrl() != null) {
            GlideApp.with(this).load(AppInfo.userInfo.getHeadUrl()).into(avatar);
        }
        refreshAuthUI();
    }

    @OnClick(R.id.close)
    void onClose() {
        finish();
    }

    @OnClick(R.id.avatar)
    void onAvatar() {
        //头像修改
        showImageDialog(llRoot);
    }

    @Override
    public void onUploadCompleted(TResult result, FileBean fileBean, String filePath) {
        super.onUploadCompleted(result, fileBean, filePath);
        // A null FileBean stops here, so nothing is shown or reported.
        if (fileBean == null) return;
        // The new image appears at once, before the server answers; the stored user changes only
        // in onSuccess below.
        GlideApp.with(this).load(fileBean.getImgUrl()).into(avatar);
        //调用接口上报头像更新
        Api.updateInfo(fileBean.getImgUrl(), new ResultCallback(this) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                // Once the server confirms it, the cached and the saved user get the new URL.
                AppInfo.userInfo.setHeadUrl(fileBean.getImgUrl());
                SharedPreference.setUserInfo(new Gson().toJson(AppInfo.userInfo));
                // RESULT_OK tells the activity that opened this screen that the profile changed.
                setResult(RESULT_OK);
            }
        });
    }

    @OnClick(R.id.tv_bind_id)
    void onBindId() {
        // Only flag 2, which refreshAuthUI labels as needing verification, opens IdentityActivity;
        // taps in states 0 and 1 do nothing.
        if (AppInfo.userInfo.getIdCardFlag() == 2)
            startActivityForResult(new Intent(this, IdentityActivity.class), 0);
    }

    @OnClick(R.id.tv_bind_wechat)
    void onWechat() {
        // Any wxFlag other than 1 skips the confirm dialog and opens BindWechatActivity instead.
        if (AppInfo.userInfo.getWxFlag() == 1) {
            // 说明已绑定，尝试解绑
            DialogUtils dialogUtils = new DialogUtils(this);
            dialogUtils.show();
            dialogUtils.setAtv_cancel("取消");
            dialogUtils.setAtv_dialog_text("确定解绑当前微信账号吗？");
            dialogUtils.setAtv_ture("确认");
            dialogUtils.setDialogCallBack(new DialogUtils.DialogCallBack() {
                @Override
                public void onSuc() {
                    Api.unBindWx(new ResultCallback(ProfileActivity.this){
                        @Override
                        public void onResponseString(String response) {
                            super.onResponseString(response);
                        }

                        @Override
                        public void onSuccess() {
                            super.onSuccess();
                            // The flag is cleared in memory and in the saved JSON before the
                            // labels are redrawn. The dialog is dismissed only here, so it stays
                            // open until the server confirms.
                            AppInfo.userInfo.setWxFlag(0);
                            SharedPreference.setUserInfo(new Gson().toJson(AppInfo.userInfo));
                            dialogUtils.dismiss();
                            refreshAuthUI();
                        }
                    });
                }

                @Override
                public void onCancel() {
                    dialogUtils.dismiss();
                }
            });
        } else {
            // Both child activities use request code 0, so onActivityResult redraws both labels
            // without telling the two replies apart.
            startActivityForResult(new Intent(this, BindWechatActivity.class), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 0) {
            // 刷新UI
            refreshAuthUI();
        }
    }

    /**
     * Flags outside 0..2 leave the identity label as it is. Case 2 is orange, and the other two
     * states are grey, like the WeChat label once bound.
     */
    private void refreshAuthUI() {
        switch (AppInfo.userInfo.getIdCardFlag()) {
            case 0://待审核
                tvBindId.setText("待审核");
                tvBindId.setBackgroundResource(R.drawable.shape_corner_grey4);
                break;
            case 1:
                tvBindId.setText("已认证");
                tvBindId.setBackgroundResource(R.drawable.shape_corner_grey4);
                break;
            case 2:
                tvBindId.setText("立即认证");
                tvBindId.setBackgroundResource(R.drawable.shape_corner_orange4);
                break;
        }

        // Every wxFlag other than 1 counts as unbound and gets the orange bind label.
        if (AppInfo.userInfo.getWxFlag() == 1) {
            tvBindWechat.setText("解绑");
            tvBindWechat.setBackgroundResource(R.drawable.shape_corner_grey4);
        } else {
            tvBindWechat.setText("立即绑定");
            tvBindWechat.setBackgroundResource(R.drawable.shape_corner_orange4);
        }
    }

    @OnClick(R.id.logout)
    void onLogout() {
        // Memory and the saved ticket and user are cleared before the logout event is posted, so
        // receivers already find no user.
        AppInfo.userInfo = null;
        SharedPreference.setTicket("");
        SharedPreference.setUserInfo("");
        EventBus.getDefault().post(new MessageEvent(EventCode.EVENT_LOGOUT, ""));
        finish();
    }
}
