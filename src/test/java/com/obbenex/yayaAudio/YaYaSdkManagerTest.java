/*
 * Checks that the voice manager refuses calls before it has an activity and before init, then
 * drives every voice call once with the app running. It compares, in order, the lines printed
 * while those calls run. Each expected line names the callback id given to init for its event, so
 * each SDK event is tied to its own Lua callback. The SDK answers are posted to the main looper,
 * so they appear only when the test idles it.
 */
package com.obbenex.yayaAudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestSupport.engineOutput;
import static testsupport.TestSupport.startApp;

import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YaYaSdkManagerTest {
    @Test
    public void eachVoiceEventReachesLuaUnderItsCallback() throws Exception {
        // The manager is static, so an activity set by an earlier test in the same run is cleared
        // first. With none, init fails with the context message, and beginAudioRecord, with no
        // successful init, fails with the init message.
        YaYaSdkManager.setActivity(null);
        assertEquals("context must setting before", assertThrows(RuntimeException.class,
                () -> YaYaSdkManager.init("", false, "1", 1, 2, 3, 4, 5, 6)).getMessage());
        assertEquals("must init before", assertThrows(RuntimeException.class, YaYaSdkManager::beginAudioRecord).getMessage());

        AppActivity app = startApp();
        File voice = new File(app.getCacheDir(), "voice.amr");
        assertTrue(voice.createNewFile());
        String printed = engineOutput(() -> {
            // The six numbers after the version are the Lua callback ids; the expected output
            // below shows 11 for the end of a recording, 12 for uploads, 13 for playback percent,
            // 14 for playback end, 15 for recognition and 16 for binding.
            assertTrue(YaYaSdkManager.init(app.getCacheDir().getPath(), false, "1.0", 11, 12, 13, 14, 15, 16));
            assertTrue(YaYaSdkManager.setRecordConfig(60, false, 8000));
            assertTrue(YaYaSdkManager.beginAudioRecord());
            // Robolectric's idleFor moves the clock on three seconds, so the recording measured
            // from elapsedRealtime lasts 3 seconds, under the 60-second cap set above, giving
            // "time":3.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertTrue(YaYaSdkManager.stopAudioRecord());
            YaYaSdkManager.uploadFile(voice.getPath(), "f1");
            YaYaSdkManager.uploadFile(voice.getPath() + ".missing", "f2");
            YaYaSdkManager.playAudio("file:///voice", "ext9");
            // Playback steps come 100 ms apart, so this second lets all four run: 25, 50, 75 and
            // 100 percent, then the "played" end for ext9.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // By now the first playback has ended, so this call stops nothing. The explicit stop
            // right after cancels ext10 before any step and reports "stopped" with result 1, so
            // ext10 gets no percent line.
            YaYaSdkManager.playAudio("file:///voice", "ext10");
            assertTrue(YaYaSdkManager.stopPlayAudio());
            YaYaSdkManager.startAudioRecognizeUrl("http://voice/1", "tag7");
            YaYaSdkManager.loginBinding("42", "Neo", "s1");
            // The record, upload, stop, recognition and binding answers are posted, not dispatched
            // at once, so they print only as the looper runs: the record and upload answers at the
            // one-second idle above, the rest here.
            shadowOf(Looper.getMainLooper()).idle();
        });

        // The expected JSON writes each slash as \/, so the file URI and paths are escaped the
        // same way before comparing.
        String url = Uri.fromFile(voice).toString().replace("/", "\\/");
        assertEquals(String.join("\n",
                "lua function 11 <- {\"time\":3,\"localUrl\":\"" + app.getCacheDir().getPath().replace("/", "\\/")
                        + "\\/reborn_audio_at_\",\"\":\"\"}",
                "lua function 12 <- {\"result\":0,\"msg\":\"\",\"fileId\":\"f1\",\"netUrl\":\"" + url + "\",\"percent\":100}",
                "lua function 12 <- {\"result\":1,\"msg\":\"no such file: " + voice.getPath().replace("/", "\\/")
                        + ".missing\",\"fileId\":\"f2\",\"netUrl\":\"\",\"percent\":0}",
                "lua function 13 <- {\"percent\":25,\"\":\"ext9\"}",
                "lua function 13 <- {\"percent\":50,\"\":\"ext9\"}",
                "lua function 13 <- {\"percent\":75,\"\":\"ext9\"}",
                "lua function 13 <- {\"percent\":100,\"\":\"ext9\"}",
                "lua function 14 <- {\"result\":0,\"describe\":\"played\",\"\":\"ext9\"}",
                "lua function 14 <- {\"result\":1,\"describe\":\"stopped\",\"\":\"ext10\"}",
                "lua function 15 <- {\"errId\":0,\"errMsg\":\"\",\"resultInfo\":\"\",\"url\":\"http:\\/\\/voice\\/1\",\"\":\"tag7\"}",
                "lua function 16 <- {\"resultCode\":0,\"describe\":\"bound to s1\",\"\":\"\"}",
                ""), printed);
    }
}
