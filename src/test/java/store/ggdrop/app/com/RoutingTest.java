/*
 * Routes URLs through the WebView clients of both screens. route sends a URL to a WebView's client
 * either as a String or as a WebResourceRequest. assertRoutesLikeMainScreen holds the rules both
 * clients must share. Each test then checks the YouTube case, where the push screen differs.
 * startMainScreen and route are also used by ChromeClientTest and ExternalUrlTest.
 */
package store.ggdrop.app.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MainWebViewClient and GgWebViewClient, each through both of its overloads. */
@RunWith(RobolectricTestRunner.class)
public class RoutingTest {
    /**
     * GgWebViewClient loads this page in the WebView when a YouTube link arrives while the push
     * flag is set.
     */
    private static final String STORE_HOME = "https://store.example/?utm_source=google-play&utm_medium=organic";

    /** Starts the main screen with notifications allowed, so that no permission request is pending. */
    static MainActivity startMainScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        return Robolectric.setupActivity(MainActivity.class);
    }

    static boolean route(WebView web, String url, boolean asRequest) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        if (!asRequest) {
            return client.shouldOverrideUrlLoading(web, url);
        }
        // The proxy returns the parsed URL from whatever method is called, which serves the
        // client's getUrl call.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
        return client.shouldOverrideUrlLoading(web, request);
    }

    private static void assertRoutesLikeMainScreen(Activity activity, WebView web, boolean asRequest) {
        // The current page is saved so the sign-in checks can show that nothing was loaded.
        String loaded = shadowOf(web).getLastLoadedUrl();
        // Google and VK sign-in pages return false, leaving WebView to load them itself, and no
        // activity is started.
        assertFalse(route(web, "https://accounts.google.com/signin", asRequest));
        assertFalse(route(web, "https://oauth.vk.com/authorize", asRequest));
        assertFalse(route(web, "https://id.vk.com/auth", asRequest));
        assertEquals(loaded, shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A store page returns true and is loaded by the client through loadUrl.
        assertTrue(route(web, "https://store.example/cart", asRequest));
        assertEquals("https://store.example/cart", shadowOf(web).getLastLoadedUrl());

        // Outside sites and schemes return true and start an activity with the URL unchanged,
        // leaving the WebView on the cart page.
        for (String external : new String[]{"https://www.instagram.com/store", "https://m.vk.com/examplegroup", "tg:resolve?domain=store"}) {
            assertTrue(route(web, external, asRequest));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(external, started.getDataString());
            assertEquals("https://store.example/cart", shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void mainScreenRoutesBothOverloads() {
        // Each overload gets a fresh activity so that its started intents and loads do not mix
        // with the other's.
        for (boolean asRequest : new boolean[]{true, false}) {
            MainActivity activity = startMainScreen();
            assertRoutesLikeMainScreen(activity, activity.webView, asRequest);
            // The main screen sends YouTube links to another app and returns true.
            assertTrue(route(activity.webView, "https://youtu.be/abc", asRequest));
            assertEquals("https://youtu.be/abc", shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void pushScreenRoutesBothOverloadsAndYoutubeClearsPushFlagOnce() {
        for (boolean asRequest : new boolean[]{true, false}) {
            GgPsuhWeb activity = Robolectric.setupActivity(GgPsuhWeb.class);
            assertRoutesLikeMainScreen(activity, activity.webView, asRequest);

            // Sets the flag as PushOpenedHandler would after a tapped push.
            activity.pushPrefs.edit().putInt("push", 1).apply();
            // While the flag is 1, a YouTube link loads STORE_HOME in the WebView, resets the flag
            // to 0 and still opens the video outside.
            assertTrue(route(activity.webView, "https://www.youtube.com/watch?v=abc", asRequest));
            assertEquals(STORE_HOME, shadowOf(activity.webView).getLastLoadedUrl());
            assertEquals(0, activity.pushPrefs.getInt("push", -1));
            assertEquals("https://www.youtube.com/watch?v=abc", shadowOf(activity).getNextStartedActivity().getDataString());

            activity.webView.loadUrl("https://store.example/cart");
            // Now that the flag is 0, the same link only opens outside and the WebView keeps the
            // cart page.
            assertTrue(route(activity.webView, "https://www.youtube.com/watch?v=abc", asRequest));
            assertEquals("https://store.example/cart", shadowOf(activity.webView).getLastLoadedUrl());
            assertEquals("https://www.youtube.com/watch?v=abc", shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }
}
