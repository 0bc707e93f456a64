package com.melvilor.english.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import androidx.lifecycle.MutableLiveData;

import com.melvilor.english.feedback.FeedbackRepository;
import com.melvilor.english.login.wechat.LoginRepository;
import com.melvilor.english.network.ZAResponse;
import com.melvilor.english.stub.BackendServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.network.resource.Resource;

/** API calls carry the configured headers and the session cookie, cookies persist, network errors retry. */
@RunWith(RobolectricTestRunner.class)
public class ApiRulesTest {

    @BeforeClass
    public static void backend() throws Exception {
        Net.backendUp();
    }

    private static <T> Resource<T> await(MutableLiveData<Resource<T>> data) throws InterruptedException {
        // Resolves at the first non-null value the LiveData holds.
        Net.waitUntil("the answer", () -> data.getValue() != null);
        return data.getValue();
    }

    @Test
    public void sessionCookieGoesWithTheNextCallAndPersists() throws Exception {
        // The login answer sets the session cookie that the next call must carry.
        assertTrue(await(LoginRepository.INSTANCE.loginWithWechat("openid-net", "access-token")).isSuccess());
        assertTrue(await(FeedbackRepository.INSTANCE.submitFeedback("cookie check")).isSuccess());

        List<BackendServer.Call> calls = Net.calls("commonCon/addOpinion");
        BackendServer.Call call = calls.get(calls.size() - 1);
        String cookie = call.headers.get("cookie");
        assertTrue(cookie, cookie.startsWith("token="));
        // The cookie is also kept in the default shared preferences under this key, so it outlives
        // the HTTP client.
        String stored = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("$jL3TC5hUSmn9NaawD6AbT*JfLkFVXG@", "");
        assertTrue(stored, stored.contains(cookie.substring("token=".length())));
        assertEquals("UTF-8,*;q=0.5", call.headers.get("accept-charset"));
        assertTrue(call.headers.get("ua"), call.headers.get("ua").startsWith("client/1.0.1/1/"));
    }

    @Test
    public void networkErrorIsRetried() throws Exception {
        int sent = Net.calls("commonCon/addOpinion").size();
        // Makes the next request fail once; the repository's retry must then succeed, so two
        // requests are recorded: sent + 2.
        BackendServer.failNext(1);
        Resource<ZAResponse.Data> result = await(FeedbackRepository.INSTANCE.submitFeedback("retry check"));
        assertTrue(result.isSuccess());
        assertEquals(sent + 2, Net.calls("commonCon/addOpinion").size());
        assertTrue(BackendServer.opinions().contains("retry check"));
    }
}
