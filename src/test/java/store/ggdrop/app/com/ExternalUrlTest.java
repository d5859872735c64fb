/*
 * Calls MainActivity.handleExternalUrl directly with links of each scheme and checks, under
 * Robolectric, the intent it starts or the toast it shows.
 */
package store.ggdrop.app.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** MainActivity.handleExternalUrl: which app each kind of link opens, and what happens when none is installed. */
@RunWith(RobolectricTestRunner.class)
public class ExternalUrlTest {
    /**
     * Asserts that the link was handled, using the url as the failure message, and returns the
     * intent the activity started for it.
     */
    private static Intent open(MainActivity activity, String url) {
        assertTrue(url, MainActivity.handleExternalUrl(activity, url));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensEachKindOfLinkInItsApp() {
        MainActivity activity = RoutingTest.startMainScreen();
        assertEquals("tg:resolve?domain=store", open(activity, "tg:resolve?domain=store").getDataString());

        // The intent: link is parsed into its https address, marked browsable and left without an
        // explicit component.
        Intent discord = open(activity, "intent://discord.gg/store#Intent;scheme=https;package=com.discord;end");
        assertEquals("https://discord.gg/store", discord.getDataString());
        assertTrue(discord.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(discord.getComponent());

        assertEquals("com.store", open(activity, "market://details?id=com.store").getData().getQueryParameter("id"));
        // A YouTube watch link becomes vnd.youtube: followed by its v parameter, here abc123.
        assertEquals("vnd.youtube:abc123", open(activity, "intent://m.youtube.com/watch?v=abc123#Intent;scheme=https;end").getDataString());
        assertEquals("twitter://user?screen_name=store", open(activity, "twitter://user?screen_name=store").getDataString());
        assertEquals("https://twitch.tv/store", open(activity, "https://twitch.tv/store").getDataString());
        // twitch: links are opened with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, open(activity, "twitch://stream/store").getAction());

        // A YouTube intent link without a v parameter returns false and shows a toast instead of
        // starting anything.
        assertFalse(MainActivity.handleExternalUrl(activity, "intent://m.youtube.com/channel#Intent;end"));
        assertEquals("Не удалось извлечь идентификатор видео", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingAppShowsToastOrOpensBrowserFallback() {
        // checkActivities(true) makes startActivity throw when nothing resolves the intent, as on
        // a device without the app, so every case below takes its failure path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity activity = RoutingTest.startMainScreen();
        // Each row holds a link whose app is missing and the toast expected for it; every one must
        // return false.
        String[][] cases = {
            {"tg:resolve?domain=store", "Telegram не установлен"},
            {"vnd.youtube://x", "Ошибка обработки"},
            {"intent://m.youtube.com/watch?v=abc123#Intent;scheme=https;end", "YouTube не установлен"},
            {"instagram://user?username=store", "Instagram не установлен"},
            {"snssdk1233://user/profile/1", "Tiktok не установлен"},
        };
        for (String[] c : cases) {
            assertFalse(c[0], MainActivity.handleExternalUrl(activity, c[0]));
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }

        // The browser is registered only for the plain https address, so only the decoded fallback
        // URL can resolve.
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vk.com/store"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.browser";
        info.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(browser, info);
        // Opening the VK app fails and toasts, but S.browser_fallback_url is percent-decoded and
        // opened, so the call still returns true.
        assertTrue(MainActivity.handleExternalUrl(activity, "intent://vk.com/store#Intent;scheme=vk;package=com.vkontakte.android;S.browser_fallback_url=https%3A%2F%2Fvk.com%2Fstore;end"));
        assertEquals("Vk не установлен", ShadowToast.getTextOfLatestToast());
        assertEquals("https://vk.com/store", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
