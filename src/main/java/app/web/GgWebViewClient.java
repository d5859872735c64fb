/*
 * Routes each link clicked in the GgPsuhWeb activity's WebView. Returning false lets the WebView
 * load the URL itself, which happens for Google account and VK sign-in pages. Ordinary web URLs
 * are loaded into the view here and true is returned. The VK group page, YouTube and a set of
 * social sites go to MainActivity.handleExternalUrl, whose result is returned. YouTube links also
 * consult an integer push flag in the activity's pushPrefs.
 */
package app.web;

import android.content.SharedPreferences;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import store.ggdrop.app.com.GgPsuhWeb;
import store.ggdrop.app.com.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import strings.UrlUtils;

public final class GgWebViewClient extends WebViewClient {
    /**
     * Supplies pushPrefs, webView and youtubeOp, which the YouTube branches read and write
     * directly, and is the context handed to handleExternalUrl.
     */
    public final GgPsuhWeb webActivity;

    public GgWebViewClient(GgPsuhWeb ggPsuhWeb) {
        this.webActivity = ggPsuhWeb;
    }

    /**
     * In the request overload the checks run in this order: Google accounts, VK group, VK sign-in,
     * YouTube, then the social sites, and the first match decides.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(webResourceRequest, "request");
        String url = webResourceRequest.getUrl().toString();
        Intrinsics.checkNotNullExpressionValue(url, "request.url.toString()");
        if (UrlUtils.contains(url, "accounts.google.com")) {
            return false;
        }
        // The VK group page skips every later check and goes straight to handleExternalUrl at the
        // end.
        if (!url.startsWith("https://m.vk.com/examplegroup")) {
            // Returning false keeps VK sign-in inside the WebView, so the login page loads in
            // place.
            if (url.startsWith("https://id.vk.com") || UrlUtils.contains(url, "oauth.vk.com")) {
                return false;
            }
            if (!UrlUtils.contains(url, "youtube.com") && !UrlUtils.contains(url, "youtu.be")) {
                if (!url.startsWith("fb://") && !UrlUtils.contains(url, "instagram.com") && !UrlUtils.contains(url, "x.com")
                        && !UrlUtils.contains(url, "twitch.tv")) {
                    // Any string starting with http, which also covers https, is loaded here.
                    // Other schemes, for example tel:123, go to handleExternalUrl. Both paths
                    // return true, so the WebView does not load the URL a second time.
                    if (url.startsWith("http") || url.startsWith("https")) {
                        webView.loadUrl(url);
                    } else {
                        MainActivity.handleExternalUrl(this.webActivity, url);
                    }
                    return true;
                }
            } else {
                // A pending push flag sends the page back to the store start page once.
                SharedPreferences sharedPreferences = this.webActivity.pushPrefs;
                // pushPrefs must be set on the activity before a YouTube link is followed,
                // otherwise this throws.
                if (sharedPreferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                    throw null;
                }
                // A missing key reads as 0, so no redirect happens until something stores 1 under
                // push.
                if (sharedPreferences.getInt("push", 0) == 1) {
                    WebView webView2 = this.webActivity.webView;
                    if (webView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("web");
                        throw null;
                    }
                    webView2.loadUrl("https://store.example/?utm_source=google-play&utm_medium=organic");
                    this.webActivity.youtubeOp = 0;
                    SharedPreferences sharedPreferences2 = this.webActivity.pushPrefs;
                    if (sharedPreferences2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                        throw null;
                    }
                    // youtubeOp was just set to 0, so this clears the flag and later YouTube links
                    // open without the redirect. The YouTube URL itself still reaches
                    // handleExternalUrl below.
                    sharedPreferences2.edit().putInt("push", this.webActivity.youtubeOp).apply();
                }
            }
        }
        // Returns handleExternalUrl's result for the VK group page, YouTube and the social sites.
        return MainActivity.handleExternalUrl(this.webActivity, url);
    }

    /**
     * The String overload, used on older Android versions, applies the same rules in another
     * order: Google, social sites, YouTube, VK group, then VK sign-in. A URL that matches two
     * rules, such as a VK sign-in link containing instagram.com, therefore goes to
     * handleExternalUrl here but stays in the WebView with the request overload.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        if (UrlUtils.contains(url, "accounts.google.com")) {
            return false;
        }
        if (!url.startsWith("fb://") && !UrlUtils.contains(url, "instagram.com") && !UrlUtils.contains(url, "x.com")
                && !UrlUtils.contains(url, "twitch.tv")) {
            if (!UrlUtils.contains(url, "youtube.com") && !UrlUtils.contains(url, "youtu.be")) {
                if (!url.startsWith("https://m.vk.com/examplegroup")) {
                    if (!url.startsWith("https://id.vk.com") && !UrlUtils.contains(url, "oauth.vk.com")) {
                        if (url.startsWith("http") || url.startsWith("https")) {
                            webView.loadUrl(url);
                        } else {
                            MainActivity.handleExternalUrl(this.webActivity, url);
                        }
                        return true;
                    }
                    // Only VK sign-in URLs reach this point, and the WebView loads them.
                    return false;
                }
            } else {
                // A pending push flag sends the page back to the store start page once.
                SharedPreferences sharedPreferences = this.webActivity.pushPrefs;
                if (sharedPreferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                    throw null;
                }
                // The push check is the same as in the request overload: a stored 1 reloads the
                // start page and writes youtubeOp back, which is now 0.
                if (sharedPreferences.getInt("push", 0) == 1) {
                    WebView webView2 = this.webActivity.webView;
                    if (webView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("web");
                        throw null;
                    }
                    webView2.loadUrl("https://store.example/?utm_source=google-play&utm_medium=organic");
                    this.webActivity.youtubeOp = 0;
                    SharedPreferences sharedPreferences2 = this.webActivity.pushPrefs;
                    if (sharedPreferences2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                        throw null;
                    }
                    sharedPreferences2.edit().putInt("push", this.webActivity.youtubeOp).apply();
                }
            }
        }
        return MainActivity.handleExternalUrl(this.webActivity, url);
    }
}
