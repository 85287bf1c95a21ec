package com.nd.pptshell.user.center;

import com.nd.pptshell.MainScreenTest;
import static com.nd.pptshell.tools.ToolTestSupport.findText;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.nd.pptshell.App;
import com.nd.pptshell.EditUsernameActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.user.AccountTestSupport;
import com.nd.pptshell.user.login.UserLoginActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.UCUtil;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The user home changes the nickname and the avatar on the account service and logs out. */
@RunWith(RobolectricTestRunner.class)
public class UserHomeActivityTest {
    private final AccountTestSupport uc = new AccountTestSupport();
    private long uid;

    @Before
    public void setUp() throws Exception {
        MainScreenTest.startApp();
        uc.start();
        uid = uc.server.addAccount("13800000003", UCUtil.encryptMD5WithSalt("secret3"), "", "Bob");
        // Signed in as the register screen does it: the login screen with the account in its extras.
        Intent login = new Intent().putExtra(UserLoginActivity.USER_ACCOUNT, "13800000003")
                .putExtra(UserLoginActivity.USER_PWD, "secret3");
        final Activity activity = Robolectric.buildActivity(UserLoginActivity.class, login).setup().get();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    @After
    public void tearDown() {
        uc.stop();
    }

    @Test
    public void nicknameAvatarAndLogout() throws Exception {
        final UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class).setup().get();
        assertEquals("Bob", ((TextView) home.findViewById(R.id.txt_user_info_nickname)).getText().toString());
        // The camera gets a file of the app's file provider to write its shot to.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Thread.sleep(600); // ClickResponseHelper takes one tap each 500 ms
        home.findViewById(R.id.img_camera).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The picture screen shows the user's own picture (its shape as the avatar address serves it), not the square error placeholder.
        InputStream served = new URL(uc.base + "v0.1/static/avatar/" + uid + ".png").openStream();
        final Bitmap own = BitmapFactory.decodeStream(served);
        served.close();
        final ImageView shown = (ImageView) home.findViewById(R.id.image);
        AccountTestSupport.waitFor(() -> {
            Drawable d = shown.getDrawable() instanceof TransitionDrawable ? ((TransitionDrawable) shown.getDrawable()).getDrawable(1) : shown.getDrawable();
            Bitmap b = d instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) d).getBitmap() : null;
            return b != null && b.getWidth() * own.getHeight() == b.getHeight() * own.getWidth();
        });
        home.findViewById(R.id.btn_take_photo).performClick();
        Intent capture = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertEquals("com.nd.pptshell.fileprovider", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());

        EditText nick = (EditText) home.findViewById(R.id.pi_user_info_nickname);
        home.findViewById(R.id.img_paint).performClick();
        nick.setText("Bobby");
        nick.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Bobby".equals(uc.server.nickName(uid)) && "Bobby".equals(App.getNickName());
            }
        });

        // The crop screen hands back the cropped picture; it becomes the avatar at the avatar address.
        File png = new File(home.getCacheDir(), "crop.png");
        final byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        FileOutputStream out = new FileOutputStream(png);
        out.write(picture);
        out.close();
        shadowOf(home).callOnActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(png)));
        final URL avatar = new URL(uc.base + "v0.1/static/avatar/" + uid + ".png");
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                InputStream in = avatar.openStream();
                byte[] got = new byte[picture.length + 1];
                int n = in.read(got);
                in.close();
                return n == picture.length && Arrays.equals(picture, Arrays.copyOf(got, n));
            }
        });

        Thread.sleep(600); // ClickResponseHelper takes one tap each 500 ms
        home.findViewById(R.id.btn_user_info_logout).performClick();
        View confirm = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View v = dialog.isShowing() ? findText(dialog.getWindow().getDecorView(), home.getString(R.string.dlg_confirm)) : null;
            confirm = v != null ? v : confirm;
        }
        confirm.performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(App.isLogin());
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UCManager.getInstance().getCurrentUser() == null;
            }
        });
    }

    /** The picture screen is closed before its avatar lookup answers: the late answer is dropped, nothing crashes. */
    @Test
    public void closingThePictureBeforeItsAvatarArrivesDoesNotCrash() throws Exception {
        UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class).setup().get();
        Thread.sleep(600); // ClickResponseHelper takes one tap each 500 ms
        home.findViewById(R.id.img_camera).performClick();
        // One main-thread task at a time until the picture screen is up, so the lookup's answer is still to come.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        while (home.getSupportFragmentManager().findFragmentByTag("UserSculptureFragment") == null && System.currentTimeMillis() < end) {
            if (main.isIdle()) Thread.sleep(5); else main.runOneTask();
        }
        home.onBackPressed();
        home.getSupportFragmentManager().executePendingTransactions();
        final Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            for (end = System.currentTimeMillis() + 3000; crash[0] == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
                main.idle();
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
        main.idleFor(java.time.Duration.ofMillis(600)); // the app's shared tap gate opens again before the next test
        assertNull(crash[0]);
    }

    @Test
    public void editUsernameRefusesEmptySpecialLongAndUnchangedNames() throws Exception {
        EditUsernameActivity edit = Robolectric.buildActivity(EditUsernameActivity.class).setup().get();
        EditText name = (EditText) edit.findViewById(R.id.et_username);
        String[] names = {"   ", "Bo#b", "abcdefghijklmnopqrs", "Bob"};
        int[] toasts = {R.string.toast_nickname_cannot_empty, R.string.nikename_cannot_include_special_character,
                R.string.toast_nickname_toolong_modify_fail, R.string.toast_nickname_unchange};
        for (int i = 0; i < names.length; i++) {
            Thread.sleep(600); // ClickResponseHelper takes one tap each 500 ms
            name.setText(names[i]);
            edit.findViewById(R.id.title_bar_right).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(names[i], edit.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
        }
        assertEquals("Bob", uc.server.nickName(uid));
        // leaving with an unsaved name asks first
        name.setText("Robert");
        edit.onBackPressed();
        assertEquals(edit.getString(R.string.dlg_exit_ensure), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ppt_dlg_text_txtContent)).getText().toString());
    }
}
