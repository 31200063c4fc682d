/*
 * Connects ProfileActivity's six view fields and five click handlers to views found under a root
 * view. Each click view is kept in a field so that unbind can remove its listener. unbind also
 * nulls the activity's view fields and may run only once.
 */
package com.qh.profit.ui.account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qh.profit.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileActivity_ViewBinding implements Unbinder {
    private ProfileActivity target;

    private View avatarClickView;
    private View bindIdClickView;
    private View bindWechatClickView;
    private View closeClickView;
    private View logoutClickView;

    /**
     * Uses the activity's decor view as the root, so the activity's layout must already be set
     * when this runs.
     */
    public ProfileActivity_ViewBinding(ProfileActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
        this.target = target;

        target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phoneNum'", TextView.class);
        target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
        // avatar is both a field and a click target, so it is found once as a plain View, cast for
        // the field and kept for unbind. The description names both uses and appears in the
        // message when the id is missing.
        View avatar = Utils.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'onAvatar'");
        target.avatar = Utils.castView(avatar, R.id.avatar, "field 'avatar'", CircleImageView.class);
        avatarClickView = avatar;
        // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap reaches
        // onAvatar once.
        avatar.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAvatar();
            }
        });
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'llRoot'", LinearLayout.class);
        View tv_bind_id = Utils.findRequiredView(source, R.id.tv_bind_id, "field 'tvBindId' and method 'onBindId'");
        target.tvBindId = Utils.castView(tv_bind_id, R.id.tv_bind_id, "field 'tvBindId'", TextView.class);
        bindIdClickView = tv_bind_id;
        tv_bind_id.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBindId();
            }
        });
        View tv_bind_wechat = Utils.findRequiredView(source, R.id.tv_bind_wechat, "field 'tvBindWechat' and method 'onWechat'");
        target.tvBindWechat = Utils.castView(tv_bind_wechat, R.id.tv_bind_wechat, "field 'tvBindWechat'", TextView.class);
        bindWechatClickView = tv_bind_wechat;
        tv_bind_wechat.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWechat();
            }
        });
        // close and logout have no field in the activity; their views are kept only so that unbind
        // can remove their listeners.
        View close = Utils.findRequiredView(source, R.id.close, "method 'onClose'");
        closeClickView = close;
        close.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose();
            }
        });
        View logout = Utils.findRequiredView(source, R.id.logout, "method 'onLogout'");
        logoutClickView = logout;
        logout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLogout();
            }
        });
    }

    @Override
    public void unbind() {
        ProfileActivity target = this.target;
        // target is set to null before anything else, so a second unbind hits this check and
        // throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phoneNum = null;
        target.tvAccount = null;
        target.avatar = null;
        target.llRoot = null;
        target.tvBindId = null;
        target.tvBindWechat = null;

        // Removing the listeners stops the views from holding on to the activity after unbind.
        avatarClickView.setOnClickListener(null);
        avatarClickView = null;
        bindIdClickView.setOnClickListener(null);
        bindIdClickView = null;
        bindWechatClickView.setOnClickListener(null);
        bindWechatClickView = null;
        closeClickView.setOnClickListener(null);
        closeClickView = null;
        logoutClickView.setOnClickListener(null);
        logoutClickView = null;
    }
}
