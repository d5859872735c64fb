/*
 * Drives MainChromeClient through the main screen's WebView under Robolectric. One test follows
 * the file chooser from launch to result and through supersession and cancel; the other opens a
 * page window and checks where its links end up.
 */
package store.ggdrop.app.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ChromeClientTest {
    /**
     * createIntent returns this intent, so the intent the activity launches can be compared with
     * it.
     */
    private static final Intent PICK = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");

    /**
     * FileChooserParams built by hand, since no real page supplies one here; MainChromeClient only
     * calls createIntent.
     */
    private static final WebChromeClient.FileChooserParams PARAMS = new WebChromeClient.FileChooserParams() {
        @Override public int getMode() { return MODE_OPEN; }
        @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
        @Override public boolean isCaptureEnabled() { return false; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        @Override public Intent createIntent() { return PICK; }
    };

    @Test
    public void chosenFileReachesPageAndCancelAnswersNull() {
        MainActivity activity = RoutingTest.startMainScreen();
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        List<Uri[]> answers = new ArrayList<>();
        // Records every answer the page would receive, in order, including nulls.
        ValueCallback<Uri[]> callback = answers::add;
        ShadowActivity shadow = shadowOf(activity);

        assertTrue(chrome.onShowFileChooser(activity.webView, callback, PARAMS));
        // activityLauncher's launch shows up in Robolectric as an activity started for result.
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        assertEquals(PICK, chooser);
        Uri file = Uri.parse("content://media/images/1");
        // A RESULT_OK with data must reach the page as a one-element array, and the stored
        // callback must be cleared afterwards.
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, answers.get(0));
        assertNull(activity.filePathCallback);

        chrome.onShowFileChooser(activity.webView, callback, PARAMS);
        // The second chooser answers the first one's pending callback with null before taking its
        // place, giving answers[1].
        chrome.onShowFileChooser(activity.webView, callback, PARAMS);
        assertNull(answers.get(1));
        // Cancelling answers the second chooser with null, so there are three answers: the file,
        // the superseded chooser and the cancel.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(3, answers.size());
        assertNull(answers.get(2));
    }

    @Test
    public void windowOpenedByPageLoadsInMainWebView() {
        MainActivity activity = RoutingTest.startMainScreen();
        // The message needs a target handler because onCreateWindow calls sendToTarget on it.
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        // Plays the transport that WebView passes on a real window.open; onCreateWindow puts the
        // new window into it.
        WebView.WebViewTransport transport = activity.webView.new WebViewTransport();
        message.obj = transport;
        assertTrue(shadowOf(activity.webView).getWebChromeClient().onCreateWindow(activity.webView, false, true, message));

        WebView window = transport.getWebView();
        // MainWebViewClient keeps store pages in the WebView, so the popup's link loads in the
        // main WebView.
        assertTrue(shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, "https://store.example/popup"));
        assertEquals("https://store.example/popup", shadowOf(activity.webView).getLastLoadedUrl());
        // Google sign-in also stays in the WebView, so it too loads in the main WebView.
        assertTrue(shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, "https://accounts.google.com/signin"));
        assertEquals("https://accounts.google.com/signin", shadowOf(activity.webView).getLastLoadedUrl());
        // A tg: link is left to MainWebViewClient, which starts another activity with it.
        shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, "tg:resolve?domain=store");
        assertEquals("tg:resolve?domain=store", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
