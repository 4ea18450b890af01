/*
 * Runs the app from its launcher against the local SDK server and checks the start-up path: the
 * SDK sign-in, the expansion-file check screen that AppActivity starts for a result, and how that
 * screen answers. Each check-screen test takes the started intent, builds ExpandPacketAc from it,
 * and either finds the file in place or downloads it from SdkServer. runExpansionCheck waits until
 * the screen finishes, and assertHandedOn feeds its result back to AppActivity, which must pass
 * the file path to Lua. Two tests watch the downloader's state reports instead: a repeated init
 * and a download with the server down.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestSupport.engineOutput;
import static testsupport.TestSupport.startApp;
import static testsupport.TestSupport.waitUntil;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import cc.sylerel.framework.global.GooglePlayExpansionDownload;
import cc.sylerel.openapi.AkSDK;

import com.normeto.rxpgl.sea.R;
import com.obtevo.reborn.android.wxapi.WXEntryActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startSignsInAndOpensTheExpansionCheck() throws Exception {
        AppActivity app = startApp();

        assertEquals(app, AkSDK.getInstance().getActivity());
        assertFalse(AkSDK.getInstance().getUserData().getUid().isEmpty());
        // getNextStartedActivityForResult takes the first activity AppActivity started for a
        // result, which must be the expansion check.
        Intent started = shadowOf(app).getNextStartedActivityForResult().intent;
        assertEquals(ExpandPacketAc.class.getName(), started.getComponent().getClassName());
        // WXEntryActivity, set up with no intent of its own, must stay open rather than finish.
        assertFalse(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }

    @Test
    public void expansionFileInPlaceIsHandedOnWithoutDownload() throws Exception {
        AppActivity app = startApp();
        File file = new File(GooglePlayExpansionDownload.getInstance().getExpansionFilesFullPath(true));
        // The three bytes are written where the downloader looks for the file before the check
        // screen is built, so the check finds it in place.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[] {1, 2, 3});

        ExpandPacketAc check = runExpansionCheck(app);

        // No progress bar in the view tree and unchanged bytes show the screen handed the file on
        // without downloading over it.
        assertNull(check.findViewById(R.id.progressBar));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(file.toPath()));
        assertHandedOn(app, check, file);
    }

    @Test
    public void missingExpansionFileIsDownloadedThenHandedOn() throws Exception {
        AppActivity app = startApp();
        File file = new File(GooglePlayExpansionDownload.getInstance().getExpansionFilesFullPath(true));
        assertFalse(file.exists());

        ExpandPacketAc check = runExpansionCheck(app);

        // The percent label reads 100% and the file holds the server's bytes, so the whole file
        // was downloaded.
        assertEquals("100%", ((TextView) check.findViewById(R.id.progressAsPercentage)).getText().toString());
        assertArrayEquals(SdkServer.expansionFile(), Files.readAllBytes(file.toPath()));
        // The Wi-Fi settings button must open the system Wi-Fi settings.
        check.findViewById(R.id.wifiSettingsButton).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(check).getNextStartedActivity().getAction());
        assertHandedOn(app, check, file);
    }

    @Test
    public void checkAgainDuringDownloadStartsNoSecondDownload() throws Exception {
        startApp();
        List<Integer> states = new ArrayList<>();
        GooglePlayExpansionDownload.getInstance().setDownloadStateChangedListener(states::add);
        GooglePlayExpansionDownload.getInstance().setDownloadProgressListener(progress -> { });

        GooglePlayExpansionDownload.getInstance().init();
        // init runs twice in a row while the first download may still be running.
        GooglePlayExpansionDownload.getInstance().init();
        waitUntil(() -> states.contains(GooglePlayExpansionDownload.STATE_COMPLETED));
        // After completion the test waits a further 300 ms and runs the looper, so a report from a
        // second download would reach the list. The list expects the same first state once per
        // init and a single later state.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(4, 4, 5), states);
        assertArrayEquals(SdkServer.expansionFile(),
                Files.readAllBytes(new File(GooglePlayExpansionDownload.getInstance().getExpansionFilesFullPath(true)).toPath()));
    }

    @Test
    public void failedDownloadReportsFailureAndLeavesNoFile() throws Exception {
        AppActivity app = startApp();
        // Stopping the server before the check screen is built makes its download fail; finally
        // restarts it so later tests find it up.
        SdkServer.stop();
        try {
            Intent started = shadowOf(app).getNextStartedActivityForResult().intent;
            ExpandPacketAc check = Robolectric.buildActivity(ExpandPacketAc.class, started).create().get();
            List<Integer> states = new ArrayList<>();
            GooglePlayExpansionDownload.getInstance().setDownloadStateChangedListener(states::add);

            waitUntil(() -> states.contains(GooglePlayExpansionDownload.STATE_FAILED));

            // The list expects one first state and then the failure state, and the screen stays
            // open with no file written.
            assertEquals(List.of(4, 19), states);
            assertFalse(check.isFinishing());
            assertFalse(new File(GooglePlayExpansionDownload.getInstance().getExpansionFilesFullPath(true)).exists());
        } finally {
            SdkServer.start();
        }
    }

    /**
     * Each getNextStartedActivityForResult call takes the next request from the queue, so this
     * runs once per test. waitUntil lets the download and looper run up to five seconds and fails
     * with "timed out" if the screen has not finished.
     */
    private static ExpandPacketAc runExpansionCheck(AppActivity app) throws InterruptedException {
        Intent started = shadowOf(app).getNextStartedActivityForResult().intent;
        ExpandPacketAc check = Robolectric.buildActivity(ExpandPacketAc.class, started).setup().get();
        waitUntil(check::isFinishing);
        return check;
    }

    private static void assertHandedOn(AppActivity app, ExpandPacketAc check, File file) {
        ShadowActivity result = shadowOf(check);
        // The screen must finish with result code 167001 and the file path in
        // KEY_EXPAND_PACKET_PATH.
        assertEquals(167001, result.getResultCode());
        assertEquals(file.getPath(), result.getResultIntent().getStringExtra(ExpandPacketAc.KEY_EXPAND_PACKET_PATH));
        // The result is fed back to AppActivity as if the system delivered it, and its printed
        // output is caught. The assertion's message is that output, so a failure shows what was
        // printed.
        String printed = engineOutput(() -> shadowOf(app).receiveResult(
                new Intent(app, ExpandPacketAc.class), result.getResultCode(), result.getResultIntent()));
        assertTrue(printed, printed.contains("lua onExpandPacketPath <- " + file.getPath()));
    }
}
