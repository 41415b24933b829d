/*
 * Builds each H5 screen other than NewH5Activity under Robolectric and checks which address its
 * WebView loads. ExamH5Activity picks its page from the "from" extra and registers itself as the
 * "$app" bridge. QuestionsActivity loads the "url" extra as given, and WechatBindViewController
 * appends the WeChat user as URL-encoded query parameters. The helpers come from
 * NewH5ActivityTest.
 */
package com.allano.chori.android.activity.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.allano.chori.android.Constants;
import com.allano.chori.android.testsupport.Backend;
import com.tencent.smtt.sdk.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The H5 screens besides NewH5Activity: each binds its WebView and opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class H5PagesTest {
    /**
     * Answers the requests these screens send on start.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Unwraps the SDK WebView to the platform WebView behind it and reads the URL from its
     * Robolectric shadow. The cast holds on the host because getView returns that platform view
     * there.
     */
    static String loaded(WebView web) {
        return shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl();
    }

    static ExamH5Activity exam(String from) {
        // Puts this screen at the top of the listed task first, because the analytics agent the
        // shell starts reads that task.
        NewH5ActivityTest.inFront(ExamH5Activity.class);
        Intent intent = new Intent().putExtra("subject", "mu").putExtra("from", from);
        return Robolectric.buildActivity(ExamH5Activity.class, intent).setup().get();
    }

    @Test
    public void examPagesAreTheShellOnThePageTheirOriginNames() {
        ExamH5Activity exam = exam("exam");
        // With from "exam" the shell loads the exam page and binds the activity itself as "$app".
        assertEquals(Constants.URLH5(Constants.H5_EXAM), loaded(exam.wvMakeWork));
        assertSame(exam, shadowOf((android.webkit.WebView) exam.wvMakeWork.getView()).getJavascriptInterface("$app"));
        // "wrong" selects the wrong-question page and the questionnaire tag selects the
        // questionnaire page; each is built through Constants.URLH5.
        assertEquals(Constants.URLH5(Constants.H5_WRONG_QUESTION), loaded(exam("wrong").wvMakeWork));
        assertEquals(Constants.URLH5(Constants.H5_QUESTIONNAIRE), loaded(exam(Constants.QUESTIONNAIRE_TAG).wvMakeWork));
    }

    @Test
    public void examHistoryOpensItsPage() {
        // Opened with no extras, it still loads the exam history page.
        ExamHistoryH5Activity history = Robolectric.setupActivity(ExamHistoryH5Activity.class);
        assertEquals(Constants.URLH5(Constants.H5_HISTORY_EXAM), loaded(history.wvMakeWork));
    }

    @Test
    public void questionnaireShowsTheGivenAddress() {
        Intent intent = new Intent().putExtra("url", "https://q.x/1");
        QuestionsActivity questions = Robolectric.buildActivity(QuestionsActivity.class, intent).setup().get();
        assertEquals("https://q.x/1", loaded(questions.fullWebView));
    }

    @Test
    public void wechatBindPageGetsTheWechatUser() {
        Intent intent = new Intent().putExtra("unionid", "u 1").putExtra("nickname", "小明");
        WechatBindViewController bind = Robolectric.buildActivity(WechatBindViewController.class, intent).setup().get();
        // The query is percent-encoded: the space in "u 1" becomes "u%201", and the nickname
        // becomes its UTF-8 bytes in percent form.
        assertEquals(Constants.URLH5(Constants.H5_WECHAT_BIND_URL) + "?unionid=u%201&nickname=%E5%B0%8F%E6%98%8E",
                loaded(bind.wvMakeWork));
    }
}
