/*
 * Covers ProfileActivity for a logged-in user: the shown mobile, avatar upload, identity
 * submission, WeChat binding and unbinding, and logout. Each child screen is checked through the
 * intent the profile starts for a result, then built as a real activity from that intent, and its
 * result is fed back to the profile by hand. Clicks idle the main looper so that work posted by
 * the click runs before the assertions.
 */
package com.qh.profit.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.qh.profit.AppTestBase;
import com.qh.profit.R;
import com.qh.profit.bean.MessageEvent;
import com.qh.profit.bean.UserBean;
import com.qh.profit.data.AppInfo;
import com.qh.profit.data.SharedPreference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestBase {
    private UserBean user;
    private ProfileActivity profile;
    /**
     * Stays -1 until an event arrives, so the logout test can tell that one was posted.
     */
    private int event = -1;

    @Subscribe
    public void onEvent(MessageEvent e) {
        event = e.getCode();
    }

    private void open() {
        user = login();
        profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        profile.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private <A extends Activity> A started(Class<A> cls) {
        // Peeks rather than takes, leaving the request queued so returnResult can take it later
        // along with its request intent.
        Intent intent = shadowOf(profile).peekNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private void returnResult(Activity child) {
        waitFor(child::isFinishing);
        IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
        // Hands the child's result code and data to the profile as if they came back from that
        // started request.
        shadowOf(profile).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void showsMobileAndUploadsPickedAvatar() throws IOException {
        open();
        assertEquals(user.getMobile(), text(R.id.tv_account));
        assertEquals(user.getMobile(), text(R.id.phone_num));
        click(R.id.avatar);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File image = new File(profile.getFilesDir(), "picked.png");
        // A bundled image copied to a file gives a real file URI to return as the picked picture.
        Files.copy(profile.getResources().openRawResource(R.mipmap.icon_default_avatar), image.toPath());
        shadowOf(profile).receiveResult(pick.intent, RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        waitFor(() -> shadowOf(profile).getResultCode() == RESULT_OK);
        // Downloads from the head URL the profile stored and compares bytes, so the upload must be
        // served back unchanged.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(AppInfo.userInfo.getHeadUrl()).build())
                .execute().body().bytes();
        assertArrayEquals(Files.readAllBytes(image.toPath()), served);
    }

    @Test
    public void identitySubmittedShowsPending() {
        open();
        assertEquals("立即认证", text(R.id.tv_bind_id));
        click(R.id.tv_bind_id);
        IdentityActivity identity = started(IdentityActivity.class);
        ((EditText) identity.findViewById(R.id.et_name)).setText("张三");
        ((EditText) identity.findViewById(R.id.et_id_card)).setText("11010519491231002X");
        identity.findViewById(R.id.btn_submit).performClick();
        returnResult(identity);
        // Once the identity screen has finished, the status reads pending review instead of the
        // verify prompt.
        assertEquals("待审核", text(R.id.tv_bind_id));
    }

    @Test
    public void wechatBoundThenUnboundAfterConfirm() {
        open();
        // A per-user ANDROID_ID keeps the device identity distinct across users.
        Settings.Secure.putString(profile.getContentResolver(), Settings.Secure.ANDROID_ID, "device" + user.getId());
        click(R.id.tv_bind_wechat);
        BindWechatActivity bind = started(BindWechatActivity.class);
        bind.findViewById(R.id.btn_bind).performClick();
        returnResult(bind);
        assertEquals("解绑", text(R.id.tv_bind_wechat));
        click(R.id.tv_bind_wechat);
        // Confirms the unbind dialog. The label change arrives asynchronously, so the next step
        // waits for it.
        ShadowDialog.getLatestDialog().findViewById(R.id.atv_ture).performClick();
        waitFor(() -> text(R.id.tv_bind_wechat).equals("立即绑定"));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing() && SharedPreference.getUserInfo().contains("\"wxFlag\":0"));
    }

    @Test
    public void logoutClearsUserAndPostsEvent4() {
        open();
        EventBus.getDefault().register(this);
        try {
            click(R.id.logout);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertNull(AppInfo.userInfo);
        // The concatenation equals an empty string only if both values are empty, since a null
        // would appear as "null".
        assertEquals("", SharedPreference.getTicket() + SharedPreference.getUserInfo());
        assertEquals(4, event);
        assertTrue(profile.isFinishing());
    }
}
