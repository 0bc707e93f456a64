package com.melvilor.english.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import androidx.lifecycle.MutableLiveData;

import com.melvilor.english.R;
import com.melvilor.english.feedback.FeedbackRepository;
import com.melvilor.english.function.activity.FeedBackActivity;
import com.melvilor.english.network.Status;
import com.melvilor.english.network.ZAResponse;
import com.melvilor.english.stub.BackendServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.network.resource.Resource;

/** Feedback and the QQ number; and the rule that a business error (HTTP 200, isError:true) is a failure. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @BeforeClass
    public static void backend() throws Exception {
        Net.backendUp();
    }

    private static FeedBackActivity open() {
        return Robolectric.buildActivity(FeedBackActivity.class).setup().get();
    }

    private static void click(FeedBackActivity screen, int id) {
        assertTrue(screen.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emptyFeedbackShowsTheHintAndSendsNothing() {
        int sent = Net.calls("commonCon/addOpinion").size();
        FeedBackActivity screen = open();
        ((EditText) screen.findViewById(R.id.edit_feedback)).setText("   ");
        click(screen, R.id.tv_submit);
        assertEquals(screen.getString(R.string.please_input_feedback_content), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, Net.calls("commonCon/addOpinion").size());
    }

    @Test
    public void feedbackIsSentAndAcknowledged() throws Exception {
        FeedBackActivity screen = open();
        ((EditText) screen.findViewById(R.id.edit_feedback)).setText("课本很好用 ");
        click(screen, R.id.tv_submit);
        String ok = screen.getString(R.string.submit_ok);
        Net.waitUntil("the ok toast", () -> ok.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(BackendServer.opinions().contains("课本很好用 "));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void qqNumberIsCopied() {
        FeedBackActivity screen = open();
        click(screen, R.id.tv_qq_copy);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(screen.getString(R.string.contact_us_qq), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(screen.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void businessErrorIsAFailure() throws Exception {
        MutableLiveData<Resource<ZAResponse.Data>> result = FeedbackRepository.INSTANCE.submitFeedback("");
        Net.waitUntil("the answer", () -> result.getValue() != null);
        assertEquals(Status.BUSINESS_ERROR, result.getValue().getStatus());
        assertEquals("opinion is empty", result.getValue().getMessage());
    }
}
