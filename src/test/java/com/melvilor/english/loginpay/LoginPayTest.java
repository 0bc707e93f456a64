package com.melvilor.english.loginpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.melvilor.english.BaseApplication;
import com.melvilor.english.MainActivity;
import com.melvilor.english.R;
import com.melvilor.english.frame.html.X5CorePreLoadService;
import com.melvilor.english.login.LoginActivity;
import com.melvilor.english.network.CookieHttpClient;
import com.melvilor.english.network.http.HttpManager;
import com.melvilor.english.pay.PayActivity;
import com.melvilor.english.stub.BackendServer;
import com.melvilor.english.utils.ActivityStack;
import com.melvilor.english.utils.ToastUtils;
import com.melvilor.english.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

/** WeChat login, sharing and payment against the backend stand-in, and the start-up services. */
@RunWith(RobolectricTestRunner.class)
public class LoginPayTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // The server is started once for the class and records every call from every test, so
        // tests count from a "before" size rather than from zero.
        int port = BackendServer.start(new File("stubs/files"));
        System.setProperty("api.host", "127.0.0.1:" + port);
    }

    @After
    public void signOut() {
        // The WeChat identity is read from these properties; clearing them lets a test that sets
        // none see the not-installed path.
        System.clearProperty("wechat.openid");
        System.clearProperty("wechat.token");
        // Both paid flags are set through static calls and would carry into the next test, so the
        // unpaid Alipay test relies on this reset.
        PayTask.setPaidForTests(false);
        WXAPIFactory.setPaidForTests(false);
    }

    /**
     * Polls every 20 ms and runs the queued main-looper tasks each round, because background
     * results are posted there; fails after 15 s.
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static boolean toastShown(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Only WeChat login calls, in the order received, so an index taken before a click finds that
     * click's request.
     */
    static List<BackendServer.Call> loginCalls() {
        List<BackendServer.Call> calls = BackendServer.calls();
        calls.removeIf(call -> !call.path.equals("userCon/weChatLogin"));
        return calls;
    }

    private static void clickWechatLogin() {
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.wechat_login).performClick();
    }

    @Test
    public void loginWithAccountShowsSuccessAndKeepsSessionCookie() throws Exception {
        System.setProperty("wechat.openid", "openid-login");
        System.setProperty("wechat.token", "access-token");
        // Earlier tests may already have logged in, so this test's first request is at index
        // before, not 0.
        int before = loginCalls().size();

        clickWechatLogin();
        waitUntil(() -> toastShown("成功了"));
        BackendServer.Call login = loginCalls().get(before);
        assertEquals("openid-login", login.form.get("openid"));
        assertEquals("access-token", login.form.get("token"));

        // Without the reset the second wait would pass at once on the first login's toast.
        ShadowToast.reset();
        clickWechatLogin();
        waitUntil(() -> toastShown("成功了"));
        // The second login must send the session cookie that the first login's answer set.
        String cookie = loginCalls().get(before + 1).headers.get("cookie");
        assertTrue(String.valueOf(cookie), cookie != null && cookie.contains("token="));
    }

    @Test
    public void loginRefusedByBackendShowsFailure() throws Exception {
        System.setProperty("wechat.openid", "openid-refused");
        // An empty token still makes a request; the backend refuses this openid and the app shows
        // the failure toast.
        System.setProperty("wechat.token", "");

        clickWechatLogin();
        waitUntil(() -> toastShown("失败了"));
    }

    @Test
    public void loginWithoutWechatShowsInstallHintAndSendsNothing() throws Exception {
        int before = loginCalls().size();

        clickWechatLogin();
        waitUntil(() -> toastShown("请先安装微信客户端"));
        // No login request may go out when WeChat is absent.
        assertEquals(before, loginCalls().size());
    }

    @Test
    public void shareCompletesWithSuccessToast() throws Exception {
        System.setProperty("wechat.openid", "openid-share");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.tv_menu).performClick();
        // The share item is in the popup's content view, not in the Activity's view tree.
        shadowOf(home.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_share).performClick();

        waitUntil(() -> toastShown("分享成功"));
    }

    private static PayActivity openPay() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("order_id", "order-1").putExtra("amount", "9.90");
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    @Test
    public void unpaidAlipayShowsFailurePanel() throws Exception {
        PayActivity pay = openPay();
        pay.findViewById(R.id.tv_pay).performClick();

        View error = pay.findViewById(R.id.ll_pay_error_result_info);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pay.findViewById(R.id.cl_pay_scueess).getVisibility());
        // The order request is the last call the server received.
        BackendServer.Call order = BackendServer.calls().get(BackendServer.calls().size() - 1);
        assertEquals("payCon/createAlipayOrder", order.path);
        assertEquals("order-1", order.form.get("orderId"));
    }

    @Test
    public void wechatPayPaidByTestShowsSuccessPanel() throws Exception {
        WXAPIFactory.setPaidForTests(true);
        PayActivity pay = openPay();
        pay.findViewById(R.id.ll_wechat).performClick();
        pay.findViewById(R.id.tv_pay).performClick();

        // getNextStartedActivity takes the intent off the queue, so the lambda keeps it in this
        // one-slot array.
        Intent[] answer = new Intent[1];
        waitUntil(() -> (answer[0] = shadowOf(pay.getApplication()).getNextStartedActivity()) != null);
        assertEquals(WXPayEntryActivity.class.getName(), answer[0].getComponent().getClassName());
        // Only create() is run; that delivers the payment answer to WXPayEntryActivity, which has
        // to pass it on to the pay screen.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer[0]).create();

        View success = pay.findViewById(R.id.cl_pay_scueess);
        waitUntil(() -> success.getVisibility() == View.VISIBLE);
        assertFalse(pay.findViewById(R.id.ll_pay_error_result_info).getVisibility() == View.VISIBLE);
    }

    @Test
    public void startUpSetsUpTheServices() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // The preload service is started while the application starts, before any test code runs.
        Intent preload = shadowOf(app).getNextStartedService();
        assertEquals(X5CorePreLoadService.class.getName(), preload.getComponent().getClassName());
        assertTrue(HttpManager.getConfig() instanceof CookieHttpClient);
        assertNotNull(ARouter.getInstance().navigation(SerializationService.class));

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertSame(activity, ActivityStack.getInstance().getTopActivity());
        ToastUtils.showToast(app, "你好");
        waitUntil(() -> toastShown("你好"));
    }
}
