/*
 * Serves the main screen's WebView as its chrome client, working through MainActivity's public
 * fields. A file chooser stores the page's callback in activity.filePathCallback and starts the
 * picker through activity.activityLauncher; the activity answers and clears that callback when the
 * picker returns. A window that the page opens becomes a bare WebView, and each link it tries to
 * load is routed into activity.webView or left to MainWebViewClient.
 */
package app.web;

import android.net.Uri;
import android.os.Message;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import store.ggdrop.app.com.MainActivity;

/** File upload through the activity's result launcher, and windows that the page opens. */
public final class MainChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public MainChromeClient(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        // Only one chooser may wait at a time, so an earlier callback that is still pending is
        // answered with null rather than dropped.
        if (activity.filePathCallback != null) {
            activity.filePathCallback.onReceiveValue(null);
        }
        activity.filePathCallback = filePathCallback;
        activity.activityLauncher.launch(fileChooserParams.createIntent());
        // True tells WebView that the chooser is handled and that the callback will be answered
        // later.
        return true;
    }

    /**
     * The new window's first link is routed as MainWebViewClient routes links of the main WebView:
     * a page it would keep in the WebView loads in the main WebView.
     */
    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        WebView window = new WebView(activity);
        window.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView newWindow, String url) {
                // A fresh MainWebViewClient judges the link against the main WebView: false means
                // it belongs in the WebView, so it loads there.
                if (!new MainWebViewClient(activity).shouldOverrideUrlLoading(activity.webView, url)) {
                    activity.webView.loadUrl(url);
                }
                // Always true, so the popup WebView itself never loads a page.
                return true;
            }
        });
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(window);
        // Sending the message hands the new WebView back to the WebView that asked for it, so it
        // must come after setWebView.
        resultMsg.sendToTarget();
        return true;
    }
}
