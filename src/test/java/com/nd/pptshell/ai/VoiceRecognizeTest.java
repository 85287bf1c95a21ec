package com.nd.pptshell.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.nd.pptshell.ai.bean.AIResultBean;
import com.nd.pptshell.ai.voice.recognize.VoiceRecognizeManager;
import com.nd.pptshell.ai.voice.recognize.impl.VoiceRecognizeManagerImpl;
import com.nd.pptshell.tools.ToolTestSupport;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import standin.AsrServer;

/**
 * Voice input: a spoken file ("next page", spoken by espeak-ng at 22 kHz) goes through the recognition
 * manager (resampled, split, the Baidu SDK stand-in) to the recogniser stand-in and comes back as the text; a file
 * that is no audio is refused with 10/10006.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceRecognizeTest {
    private AsrServer server;
    private String text, error;
    private int code, subCode;

    @Before
    public void setUp() throws Exception {
        server = new AsrServer();
        server.start(AsrServer.PORT);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        VoiceRecognizeManagerImpl.getInstance().init(app, new VoiceRecognizeManager.CallbackWrap() {
            @Override
            public void onReady(String sn) {
            }

            @Override
            public void onResult(String sn, AIResultBean resultBean) {
                text = resultBean.getText();
            }

            @Override
            public void onVolume(int volume) {
            }

            @Override
            public void onError(String sn, int c, int sub, String e) {
                code = c;
                subCode = sub;
                error = e;
            }
        });
    }

    @After
    public void tearDown() {
        VoiceRecognizeManagerImpl.getInstance().destroy();
        server.stop();
    }

    @Test
    public void spokenFileBecomesTextAndNonAudioIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File wav = ToolTestSupport.speak("next page", new File(app.getCacheDir(), "next_page.wav"));

        VoiceRecognizeManagerImpl.getInstance().startFileRecognition(app, wav.getPath());
        awaitNextPage();

        File notAudio = new File(app.getCacheDir(), "notes.txt");
        FileUtils.writeStringToFile(notAudio, "next page", "UTF-8");
        VoiceRecognizeManagerImpl.getInstance().startFileRecognition(app, notAudio.getPath());
        assertEquals(10, code);
        assertEquals(10006, subCode);
    }

    /** A recording that cannot be decoded ends its session: the next file is recognised, not refused as busy. */
    @Test
    public void anUndecodableFileLeavesTheEngineFreeForTheNext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File broken = new File(app.getCacheDir(), "broken.mp3");
        FileUtils.writeStringToFile(broken, "not a recording", "UTF-8");
        VoiceRecognizeManagerImpl.getInstance().startFileRecognition(app, broken.getPath());
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        File wav = ToolTestSupport.speak("next page", new File(app.getCacheDir(), "next_page.wav"));
        VoiceRecognizeManagerImpl.getInstance().startFileRecognition(app, wav.getPath());
        awaitNextPage();
    }

    /** Waits up to a minute for the recogniser's answer, which must be the spoken "next page". */
    private void awaitNextPage() throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (text == null && error == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(error);
        assertEquals("next page", text);
    }
}
