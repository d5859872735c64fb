/*
 * Routes links clicked in MainActivity's WebView. Google account and VK sign-in pages return
 * false, so the WebView loads them. Ordinary web URLs are loaded here and true is returned. The VK
 * group page, YouTube and the social sites go to MainActivity.handleExternalUrl, and its result is
 * returned.
 */
package app.web;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import store.ggdrop.app.com.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import strings.UrlUtils;

public final class MainWebViewClient extends WebViewClient {
    /**
     * The context passed to handleExternalUrl for every URL this client sends out.
     */
    public final MainActivity activity;

    public MainWebViewClient(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * In the request overload the VK group prefix is checked before the VK sign-in hosts, and both
     * come before YouTube and the social sites.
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
        if (!url.startsWith("https://m.vk.com/examplegroup")) {
            if (url.startsWith("https://id.vk.com") || UrlUtils.contains(url, "oauth.vk.com")) {
                return false;
            }
            if (!UrlUtils.contains(url, "youtube.com") && !UrlUtils.contains(url, "youtu.be") && !url.startsWith("fb://")
                    && !UrlUtils.contains(url, "instagram.com") && !UrlUtils.contains(url, "x.com") && !UrlUtils.contains(url, "twitch.tv")) {
                // Non-http schemes, for example mailto:a, go to handleExternalUrl, but true is
                // returned whatever it reports.
                if (url.startsWith("http") || url.startsWith("https")) {
                    webView.loadUrl(url);
                } else {
                    MainActivity.handleExternalUrl(this.activity, url);
                }
                return true;
            }
        }
        return MainActivity.handleExternalUrl(this.activity, url);
    }

    /**
     * The String overload, used on older Android versions, checks every external-app rule before
     * the VK sign-in hosts. A VK sign-in URL containing youtube.com therefore returns false from
     * the request overload but goes to handleExternalUrl here.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        if (UrlUtils.contains(url, "accounts.google.com")) {
            return false;
        }
        if (!url.startsWith("fb://") && !UrlUtils.contains(url, "instagram.com") && !UrlUtils.contains(url, "x.com")
                && !UrlUtils.contains(url, "twitch.tv") && !UrlUtils.contains(url, "youtube.com") && !UrlUtils.contains(url, "youtu.be")
                && !url.startsWith("https://m.vk.com/examplegroup")) {
            if (!url.startsWith("https://id.vk.com") && !UrlUtils.contains(url, "oauth.vk.com")) {
                if (url.startsWith("http") || url.startsWith("https")) {
                    webView.loadUrl(url);
                } else {
                    MainActivity.handleExternalUrl(this.activity, url);
                }
                return true;
            }
            return false;
        }
        return MainActivity.handleExternalUrl(this.activity, url);
    }
}
