/*
 * Drives the MyCard purchase screen under Robolectric against the SdkServer test server, which
 * records each form it receives by path and the orders it issues. Every test opens the screen,
 * waits on background requests with waitUntil, then checks views, toasts, dialogs and the forms
 * SdkServer saw. setUp fakes a phone with a readable IMEI and starts the app first; after each
 * test SdkServer is started again, since some tests stop it or answer through another server.
 */
package cc.sylerel.framework.mycard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestSupport.answerEveryRequestWith;
import static testsupport.TestSupport.startApp;
import static testsupport.TestSupport.waitUntil;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.framework.utils.StringUtil;
import cc.sylerel.openapi.AkSDK;

import com.normeto.rxpgl.sea.R;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.SdkServer;
import tw.com.mycard.paymentsdk.MyCardPayActivity;
import tw.com.mycard.paymentsdk.MyCardSDK;
import tw.com.mycard.paymentsdk.baseLib.Config;

@RunWith(RobolectricTestRunner.class)
public class MyCardActivityTest {
    /**
     * The IMEI the shadow telephony service reports; the catalogue form must carry it.
     */
    private static final String DEVICE_ID = "356938035643809";
    private HttpServer otherServer;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without this permission getImei catches a SecurityException and the form would carry an
        // empty device id.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
        shadowOf(startApp()).getNextStartedActivityForResult(); // the expansion check, not under test here
        // Forms left from earlier tests would otherwise satisfy the lookups below.
        SdkServer.lastForms.clear();
    }

    @After
    public void restoreServer() throws Exception {
        // A server from answerEveryRequestWith is stopped before SdkServer starts again, and
        // SdkServer comes back even where a test stopped it.
        if (otherServer != null) {
            otherServer.stop(0);
        }
        SdkServer.start();
    }

    @Test
    public void catalogueFromASignedRequestFillsTheThreeTabs() throws Exception {
        MyCardActivity screen = openScreen();

        // The latest dialog is the loading one the screen shows while the catalogue request runs.
        assertFalse("the spinner is gone", ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Diamonds", text(screen, R.id.item_game_currency));
        assertEquals("Lifelong card", text(screen, R.id.item_lifelong_card));
        assertEquals("Month card", text(screen, R.id.month_card_card));
        // Tab 0 holds catalogue entry 1, tab 1 entry 2, tab 2 entry 3; each row reads game money
        // then price, so the entry-2 row of 1000 for 990 shows as x1000 990TWD.
        assertEquals(List.of("x30 150TWD", "x60 290TWD", "x330 1490TWD"), rows(screen, 0));
        assertEquals(List.of("x1000 990TWD", "x2000 1890TWD"), rows(screen, 1));
        assertEquals(List.of("x300 170TWD", "x900 490TWD"), rows(screen, 2));

        Map<String, String> form = SdkServer.lastForms.get("/mycard/index");
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", StringUtil.MD5(""));
        // The catalogue sign has no uid: MD5 of game id, yah$, time, @ and game key, whereas
        // paySign puts uid and a second yah$ after the game id.
        assertEquals(StringUtil.MD5(setting("AK_GAMEID") + "yah$" + form.get("time") + "@" + setting("AK_GAMEKEY")), form.get("sign"));
        // cn is what LanguageUtil gives for Chinese with a country other than TW or HK.
        assertEquals("cn", form.get("language"));
        assertEquals(DEVICE_ID, form.get("device"));
        // The mac field is expected to carry the IMEI too, not a hardware address.
        assertEquals(DEVICE_ID, form.get("mac"));
    }

    @Test
    public void networkErrorOpensADialogWhoseConfirmClosesTheScreen() throws Exception {
        // With SdkServer down the request fails and AKHttpApi hands back code -1002.
        SdkServer.stop();
        // Not openScreen: its wait for tab titles would never end here, as no catalogue arrives.
        MyCardActivity screen = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.dkmglobal_mycard_public_network_error), shadowOf(dialog).getMessage().toString());
        // The dialog is built with no negative text, so AlertDialog leaves that button hidden.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(screen::isFinishing);
    }

    @Test
    public void otherCatalogueCodeToastsItsMessage() throws Exception {
        // -1005 has no case in ErroCodeMsg, so the default text names the code.
        otherServer = answerEveryRequestWith("{\"code\":-1005}");
        MyCardActivity screen = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Request failed (code -1005)", ShadowToast.getTextOfLatestToast());
        // Only the network error closes the screen; other codes leave it open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void tabsMoveTheHighlightAndCloseClosesOnce() throws Exception {
        MyCardActivity screen = openScreen();
        // Tabs run 0 to 2 from game currency to month card.
        screen.findViewById(R.id.month_card_layout).performClick();

        assertEquals(2, pager(screen).getCurrentItem());
        // The current tab's title gets the _p background and every other one the _n background.
        assertEquals(R.drawable.dkmglobal_mycard_ic_title_n, background(screen, R.id.game_currency_layout));
        assertEquals(R.drawable.dkmglobal_mycard_ic_title_n, background(screen, R.id.lifelong_card_layout));
        assertEquals(R.drawable.dkmglobal_mycard_ic_title_p, background(screen, R.id.month_card_layout));

        // Paging from code moves the highlight too, not only title clicks.
        pager(screen).setCurrentItem(0);
        assertEquals(R.drawable.dkmglobal_mycard_ic_title_p, background(screen, R.id.game_currency_layout));
        assertEquals(R.drawable.dkmglobal_mycard_ic_title_n, background(screen, R.id.month_card_layout));

        MyCardActivity second = openScreen();
        // The second close comes within half a second of the first and is expected dropped as
        // CanClickListener drops it: its last-click time is static, so the first screen's close
        // counts against the second's.
        screen.findViewById(R.id.ic_close).performClick();
        second.findViewById(R.id.ic_close).performClick();
        assertTrue(screen.isFinishing());
        assertFalse("a click right after another is not let through", second.isFinishing());
    }

    @Test
    public void tappedRowIsOrderedPaidThroughMyCardAndNotified() throws Exception {
        MyCardActivity screen = openScreen();
        String uid = AkSDK.getInstance().getUserData().getUid();
        // Tab 1, row 0 is the lifelong card row of 1000 for 990 TWD, so the order should carry
        // pay_type 2 (MODULE_TYPE_LIFELONG_CARD), that row's money and game money and the entry's
        // currency.
        tapRow(screen, 1, 0);
        // The order request runs in the background; the MyCard payment activity starts only after
        // its reply.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);

        Map<String, String> order = SdkServer.lastForms.get("/order");
        assertEquals(uid, order.get("uid"));
        assertEquals("2", order.get("pay_type"));
        assertEquals("990", order.get("money"));
        assertEquals("1000", order.get("game_money"));
        assertEquals("TWD", order.get("currency"));
        assertEquals(paySign(uid, order.get("time")), order.get("sign"));

        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MyCardSDK.REQUEST_CODE, started.requestCode);
        assertEquals(MyCardPayActivity.class.getName(), started.intent.getComponent().getClassName());
        // The auth code that came back with the order; the paid notice must name this same order.
        String authCode = started.intent.getStringExtra(MyCardSDK.EXTRA_AUTH_CODE);

        // The stand-in answers unpaid: no notice goes out.
        MyCardPayActivity myCard = Robolectric.buildActivity(MyCardPayActivity.class, started.intent).setup().get();
        // Feeds the payment activity's own result back to the screen.
        shadowOf(screen).receiveResult(started.intent, shadowOf(myCard).getResultCode(), shadowOf(myCard).getResultIntent());
        // Gives any notice time to arrive before checking that none did.
        Thread.sleep(300);
        assertNull(SdkServer.lastForms.get("/mycard/pay"));

        // A reply with returnCode 1 and payResult 3 is one the screen treats as paid: it sends the
        // notice and toasts success.
        shadowOf(screen).receiveResult(started.intent, MyCardActivity.RESULT_OK,
                new Intent().putExtra(Config.PaySDK_Result, "{\"returnCode\":1,\"payResult\":3}"));
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        Map<String, String> notice = SdkServer.lastForms.get("/mycard/pay");
        // issuedOrders maps each order id SdkServer handed out to its auth code, tying the notice
        // to this order.
        assertEquals(authCode, SdkServer.issuedOrders.get(notice.get("orderId")));
        assertEquals(uid, notice.get("uid"));
        // The notice is signed like the order, with uid.
        assertEquals(paySign(uid, notice.get("time")), notice.get("sign"));
        assertEquals(screen.getString(R.string.dkmglobal_mycard_pay_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderRefusedShowsItsTipAndStartsNoPayment() throws Exception {
        MyCardActivity screen = openScreen();
        // Swapped in after the catalogue loaded, so only the order request gets -1006.
        otherServer = answerEveryRequestWith("{\"code\":-1006}");
        tapRow(screen, 0, 1);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Request failed (code -1006)", ShadowToast.getTextOfLatestToast());
        // A refused order never reaches MyCard.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    @Test
    public void payWithNobodySignedInSendsNoOrder() throws Exception {
        MyCardActivity screen = openScreen();
        // AkSDK offers no sign-out, so the signed-in user is cleared through reflection.
        java.lang.reflect.Field user = AkSDK.class.getDeclaredField("mUserData");
        user.setAccessible(true);
        user.set(AkSDK.getInstance(), null);

        tapRow(screen, 0, 0);
        // Leaves time for a stray order request to show up before checking none did.
        Thread.sleep(300);

        assertNull(SdkServer.lastForms.get("/order"));
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    private static MyCardActivity openScreen() throws InterruptedException {
        MyCardActivity screen = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        // The first tab title is empty until the catalogue reply has been shown.
        waitUntil(() -> !text(screen, R.id.item_game_currency).isEmpty());
        return screen;
    }

    private static String setting(String key) {
        // Reads the same settings the SDK signs with, so the expected signs match whatever the
        // test assets hold.
        return PlatformConfig.getInstance().getData(key, null);
    }

    /**
     * The order and payment-notice sign as AKHttpUtil builds it: MD5 of game id, yah$, uid, yah$,
     * time, @ and game key.
     */
    private static String paySign(String uid, String time) {
        return StringUtil.MD5(setting("AK_GAMEID") + "yah$" + uid + "yah$" + time + "@" + setting("AK_GAMEKEY"));
    }

    private static String text(MyCardActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int background(MyCardActivity screen, int id) {
        // Compares the resource id the drawable was made from, not its pixels.
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static ViewPager pager(MyCardActivity screen) {
        // The pager is expected as the first child of context_layout.
        return (ViewPager) ((ViewGroup) screen.findViewById(R.id.context_layout)).getChildAt(0);
    }

    private static ListView page(MyCardActivity screen, int tab) {
        // The ListView a tab's onCreateView returns is expected as the first child of the
        // fragment's view; getItem gives the adapter's own fragment instances.
        return (ListView) ((ViewGroup) ((FragmentPagerAdapter) pager(screen).getAdapter()).getItem(tab).getView()).getChildAt(0);
    }

    private static List<String> rows(MyCardActivity screen, int tab) {
        ListView list = page(screen, tab);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh through the adapter, so rows off screen are read too.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.item_game_money)).getText() + " "
                    + ((TextView) row.findViewById(R.id.item_money)).getText());
        }
        return rows;
    }

    private static void tapRow(MyCardActivity screen, int tab, int row) {
        ListView list = page(screen, tab);
        // A real item click reaches the fragment's listener, which reads the row through
        // getItemAtPosition and starts the purchase.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }
}
