/*
 * Shows a full-screen WebView for a push notification. onCreate loads preferences first, builds
 * the WebView, hides the system bars through MainActivity's shared helper with a
 * GgImmersiveListener, and routes links through a GgWebViewClient that is given this activity. The
 * page comes from the EXTRA_URL extra that PushOpenedHandler sets.
 */
package store.ggdrop.app.com;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.web.GgImmersiveListener;
import app.web.GgWebViewClient;

/** The screen that an opened push notification starts, on the notification's launch URL. */
public final class GgPsuhWeb extends Activity {
    /**
     * Also the preferences file that PushOpenedHandler writes push=1 into, so both classes must
     * keep this name.
     */
    public static final String PREFS_NAME = "push";
    public static final String EXTRA_URL = "url";
    public SharedPreferences pushPrefs;
    public WebView webView;
    public int youtubeOp;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pushPrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        webView = new WebView(this);
        setContentView(webView);
        MainActivity.enterImmersiveMode(this, GgImmersiveListener::new);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new GgWebViewClient(this));

        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without the extra, as when the screen is started directly, the R.string.url_gg page
        // loads instead.
        webView.loadUrl(url != null ? url : getString(R.string.url_gg));
    }
}
