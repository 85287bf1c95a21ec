package com.nd.pptshell.ocr;

import static com.nd.pptshell.tools.ToolTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.nd.pptshell.App;
import com.nd.pptshell.ocr.dependency.DependencyMgr;
import com.nd.pptshell.ocr.service.OcrTimesLimitServiceImpl;
import com.nd.pptshell.ocr.ui.activity.CameraActivity;
import com.nd.pptshell.ocr.ui.activity.ImageEditActivity;
import com.nd.pptshell.ocr.ui.activity.TextHandleActivity;
import com.nd.pptshell.order.PPTShellControlPPTOrder;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.stubserver.CoursewareServer;
import com.nd.pptshell.tools.ToolTestSupport;
import com.nd.pptshell.tools.ocr.OcrDependencyImpl;
import com.nd.pptshell.user.AccountTestSupport;
import com.nd.pptshell.thirdLogin.ThirdsServer;
import com.nd.pptshell.util.ConstantUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.io.FileOutputStream;

import fi.iki.elonen.NanoHTTPD;
import pcstandin.PcStandIn;
import standin.ObjectStoreServer;
import standin.OcrServer;

/**
 * From the camera: a photo of printed text is recognised (OCR stand-in), counted against the daily quota kept in
 * the object store, inserted into the PC's PPT (refused while the show plays) and uploaded to the user's cloud disk.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrToPptTest {
    private final ObjectStoreServer store = new ObjectStoreServer();
    private final OcrServer ocr = new OcrServer();
    private final CoursewareServer disk = new CoursewareServer(18082);
    private final AccountTestSupport accounts = new AccountTestSupport();
    private PcStandIn pc;

    @After
    public void tearDown() {
        ToolTestSupport.unlinkPc(pc);
        store.stop();
        ocr.stop();
        disk.stop();
        accounts.stop();
        System.clearProperty("camera.image");
    }

    /** The screen of this type the activity started, created from its intent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        final Intent[] intent = new Intent[1];
        await(type.getSimpleName(), () -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null
                && intent[0].getComponent() != null && type.getName().equals(intent[0].getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    @Test
    public void photoIsRecognisedCountedInsertedOnceTheShowStopsAndUploaded() throws Exception {
        ToolTestSupport.startApp();
        // As the start does (AppStartDelegate.initDelay).
        DependencyMgr.getInstance().register(Constant.OCR_DEPENDENCY, new OcrDependencyImpl());
        store.start(ObjectStoreServer.PORT);
        ocr.start(OcrServer.PORT);
        disk.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        long uid = accounts.startSignedIn("teacher", "secret");
        // The account stand-in's hosts replace the app's; the cloud disk is the courseware service, as the app's config says.
        HashMap<String, String> hosts = new HashMap<>();
        hosts.put(ThirdsServer.UrlType.LifeCycleURL.name(), disk.url());
        ThirdsServer.getInstance().initBaseUrl(hosts);
        App.setLogin(true);

        // A user with no record gets the day's 100.
        assertEquals(Integer.valueOf(100), new OcrTimesLimitServiceImpl().getTimes().toBlocking().first());

        // The camera (its stand-in shows the picture the start command names) photographs printed text.
        Bitmap page = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(110);
        new Canvas(page).drawText("HELLO WORLD", 100, 480, paint);
        File jpg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            page.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        System.setProperty("camera.image", jpg.getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        camera.findViewById(R.id.iv_capture).performClick();
        ImageEditActivity edit = next(camera, ImageEditActivity.class);
        await("image loaded", () -> edit.findViewById(R.id.tv_recognize).isEnabled());
        edit.findViewById(R.id.tv_recognize).performClick();
        TextHandleActivity handle = next(edit, TextHandleActivity.class);
        assertTrue(handle.getIntent().getStringExtra("text"), handle.getIntent().getStringExtra("text").contains("HELLO WORLD"));
        assertEquals(Integer.valueOf(99), new OcrTimesLimitServiceImpl().getTimes().toBlocking().first());

        pc = ToolTestSupport.linkPc();
        assertTrue(ConstantUtils.PPT_PLAY_STATUS);
        handle.findViewById(R.id.rl_insert_ppt).performClick();
        assertEquals(handle.getString(R.string.ocr_ppt_in_play_mode_tips), ShadowToast.getTextOfLatestToast());

        TalkWithServer.getInstance().getSendControlPPTOrderHelper().sendControlPPTOrder(PPTShellControlPPTOrder.PPTSC_STOP_PPT);
        await("show stopped", () -> !ConstantUtils.PPT_PLAY_STATUS);
        assertFalse(pc.received.stream().anyMatch(s -> s.contains("HELLO WORLD")));
        handle.findViewById(R.id.rl_insert_ppt).performClick();
        await("text on the PC", () -> pc.received.stream().anyMatch(s -> s.contains("HELLO WORLD")));

        // Upload: the text as a .txt on the user's disk.
        handle.findViewById(R.id.rl_upload_network_disk).performClick();
        await("uploaded", () -> handle.getString(R.string.ocr_upload_disk_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(disk.disk(String.valueOf(uid)).get(0).getString("name").startsWith(handle.getString(R.string.ocr_sidebar_ocr)));
    }
}
