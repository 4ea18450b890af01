/*
 * Stand-in for Android, the app's host, which can't be had here: it runs the app in Robolectric
 * from the manifest's launcher, AppActivity, and does the host's part and no more. It opens the
 * activities the app asks for and hands their results back, opens the MyCard screen as the game
 * would, taps its first row, and plays the game's Lua calling YaYaSdkManager; it prints what each
 * screen shows and what comes back. The server stand-in (stubs/server) is started first.
 * Run it with: mvn -q test -Dtest=AppHost
 */
package stubhost;

import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestSupport.startApp;
import static testsupport.TestSupport.waitUntil;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cc.sylerel.framework.mycard.ui.MyCardActivity;
import cc.sylerel.openapi.AkSDK;

import com.obbenex.yayaAudio.YaYaSdkManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.SdkServer;
import tw.com.mycard.paymentsdk.baseLib.Config;

@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void run() throws Exception {
        AppActivity app = startApp();
        System.out.println("== AppActivity started; signed in as uid " + AkSDK.getInstance().getUserData().getUid());

        ShadowActivity.IntentForResult asked = shadowOf(app).getNextStartedActivityForResult();
        Activity check = open(asked);
        waitUntil(check::isFinishing);
        show("ExpandPacketAc", check);
        System.out.println("   result " + shadowOf(check).getResultCode() + ", handed back to AppActivity:");
        shadowOf(app).receiveResult(asked.intent, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());

        MyCardActivity screen = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        waitUntil(() -> !screen.getInfoBeanList().isEmpty());
        show("MyCardActivity", screen);

        AdapterView<?> rows = findRows(screen.getWindow().getDecorView());
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        waitUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        System.out.println("== tapped the first row; order sent: " + SdkServer.lastForms.get("/order"));
        asked = shadowOf(screen).getNextStartedActivityForResult();
        Activity myCard = open(asked);
        System.out.println("== " + myCard.getClass().getSimpleName() + " (request " + asked.requestCode + ") answered: "
                + shadowOf(myCard).getResultIntent().getStringExtra(Config.PaySDK_Result));
        shadowOf(screen).receiveResult(asked.intent, shadowOf(myCard).getResultCode(), shadowOf(myCard).getResultIntent());
        Thread.sleep(300);
        System.out.println("   payment notice sent: " + SdkServer.lastForms.get("/mycard/pay")
                + "; toast: " + ShadowToast.getTextOfLatestToast());

        System.out.println("== the game's Lua calls YaYaSdkManager; its callbacks:");
        YaYaSdkManager.init(app.getCacheDir().getPath(), false, "1.0", 1, 2, 3, 4, 5, 6);
        YaYaSdkManager.setRecordConfig(60, false, 8000);
        YaYaSdkManager.beginAudioRecord();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        YaYaSdkManager.stopAudioRecord();
        File voice = new File(app.getCacheDir(), "voice-1.amr"); // a recording, as the device would have made
        Files.write(voice.toPath(), new byte[] {'#', '!', 'A', 'M', 'R', '\n'});
        YaYaSdkManager.uploadFile(voice.getPath(), "voice-1");
        YaYaSdkManager.playAudio("file:///voice-1", "chat");
        YaYaSdkManager.startAudioRecognizeUrl("file:///voice-1", "chat");
        YaYaSdkManager.loginBinding(AkSDK.getInstance().getUserData().getUid(), "player", "server-1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Opens the activity the app asked for, as Android would. */
    @SuppressWarnings("unchecked")
    private static Activity open(ShadowActivity.IntentForResult asked) throws ClassNotFoundException {
        // Only intents naming their activity class work here, because the class is loaded straight
        // from the intent's component. An implicit intent, which Android would resolve through the
        // manifest's intent filters, has no component, so getComponent() gives null and this
        // throws NullPointerException.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(asked.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, asked.intent).setup().get();
    }

    private static void show(String name, Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + name + " shows:" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static AdapterView<?> findRows(View view) {
        if (view instanceof AdapterView) {
            return (AdapterView<?>) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdapterView<?> found = findRows(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
