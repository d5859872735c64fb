/*
 * Hosts one full-screen WebView that loads the page named by the url_gg string resource and sends
 * links it should not show to other apps. onCreate builds the WebView, asks for notification
 * permission, hides the system bars through enterImmersiveMode, sets up the WebView and hands its
 * events to MainWebViewClient and MainChromeClient with this activity. handleExternalUrl picks an
 * intent by the link's prefix, starts it, and returns whether an activity was launched, showing a
 * toast when it fails. The public fields are shared state: the file chooser answers
 * filePathCallback through activityLauncher, and back presses use exitPending and startUrl.
 */
package store.ggdrop.app.com;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.web.MainChromeClient;
import app.web.MainImmersiveListener;
import app.web.MainWebViewClient;

import java.net.URISyntaxException;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import strings.UrlUtils;

/**
 * Final activity whose public members let the helper classes given `this` in onCreate reach its
 * WebView, the pending file callback and the immersive flags.
 */
public final class MainActivity extends ComponentActivity {
    /** The immersive full-screen flags that, before SDK 30, hide the system bars. */
    public static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN;
    /**
     * Created in onCreate; every later lifecycle method here assumes it is already set.
     */
    public WebView webView;
    /**
     * Held until the chooser result arrives, then answered and cleared in activityLauncher.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * True for two seconds after a back press that moved back in history; a second press in that
     * window also reloads startUrl.
     */
    public boolean exitPending = false;
    /**
     * Empty until onCreate copies the resource URL into it; onBackPressed reloads it on a quick
     * double press.
     */
    public String startUrl = "";

    /**
     * Registered as a field initializer, so it is registered before the activity starts, as the
     * result API requires.
     */
    public final ActivityResultLauncher<Intent> activityLauncher =
        registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // The chosen file goes to the page; a cancelled chooser answers null.
            Intent data = result.getData();
            // Only a successful result that carries data yields a Uri; RESULT_CANCELED or a null
            // Intent both give null.
            Uri uri = result.getResultCode() == RESULT_OK && data != null ? data.getData() : null;
            // Clearing after the answer keeps one callback from being answered twice if another
            // result arrives.
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
                filePathCallback = null;
            }
        });

    /**
     * Tests prefixes from top to bottom, so the first match wins. Each branch returns true only
     * after startActivity returns without throwing, and false after logging and showing a toast.
     */
    public static final boolean handleExternalUrl(Activity activity, String str) {
        Intent intent;
        String errorMessage;
        Log.d("NonHttpUrl", "Received URL: " + str);

        // A link beginning "tg:resolve" is viewed as-is through Uri.parse, with no browsable
        // rewrite.
        if (str.startsWith("tg:resolve")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
            errorMessage = "Telegram не установлен";
            try {
                activity.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                Log.e("NonHttpUrl", errorMessage);
                Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (str.startsWith("intent://discord")) {
            Intent discordIntent = null;
            try {
                // parseUri reads the whole intent: URI, extras included, so the catch below can
                // still read the fallback extra from discordIntent, which is set before
                // startActivity throws.
                discordIntent = asBrowsableIntent(Intent.parseUri(str, Intent.URI_INTENT_SCHEME));
                if (discordIntent != null) {
                    activity.startActivity(discordIntent);
                    return true;
                } else {
                    errorMessage = "Не удалось распознать Intent";
                    Log.e("NonHttpUrl", errorMessage);
                    Toast.makeText(activity, "Не удалось открыть Discord", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } catch (ActivityNotFoundException e) {
                Log.e("NonHttpUrl", "Discord не установлен");
                Toast.makeText(activity, "Discord не установлен", Toast.LENGTH_SHORT).show();

                // The fallback URL comes from the link's S.browser_fallback_url. If the link has
                // none the branch reports failure.
                String fallbackUrl = discordIntent.getStringExtra("browser_fallback_url");
                // With no fallback extra, only the toast above tells the user anything.
                if (fallbackUrl != null) {
                    Intent fallbackIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl));
                    activity.startActivity(fallbackIntent);
                    return true;
                }
                return false;
            } catch (URISyntaxException e) {
                Log.e("NonHttpUrl", "Ошибка синтаксиса URI: " + e.getMessage());
                Toast.makeText(activity, "Ошибка при обработке ссылки", Toast.LENGTH_SHORT).show();
                return false;
            }

        } else if (str.startsWith("snssdk1233://") || str.startsWith("fb://")) {
            Intent tiktokIntent = null;
            try {
                tiktokIntent = asBrowsableIntent(Intent.parseUri(str, Intent.URI_INTENT_SCHEME));
                if (tiktokIntent != null) {
                    activity.startActivity(tiktokIntent);
                    return true;
                } else {
                    errorMessage = "Tiktok не установлен";
                    Log.e("NonHttpUrl", errorMessage);
                    Toast.makeText(activity, "Tiktok не установлен", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } catch (ActivityNotFoundException e) {
                Log.e("NonHttpUrl", "Tiktok не установлен");
                Toast.makeText(activity, "Tiktok не установлен", Toast.LENGTH_SHORT).show();

                String fallbackUrl = tiktokIntent.getStringExtra("browser_fallback_url");
                if (fallbackUrl != null) {
                    Intent fallbackIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl));
                    activity.startActivity(fallbackIntent);
                    return true;
                }
                return false;
            } catch (URISyntaxException e) {
                Log.e("NonHttpUrl", "Ошибка синтаксиса URI: " + e.getMessage());
                Toast.makeText(activity, "Ошибка при обработке ссылки", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (str.startsWith("intent://qr.vk.com")) {
            Intent vkIntent = null;
            try {
                        vkIntent = asBrowsableIntent(Intent.parseUri(str, Intent.URI_INTENT_SCHEME));
                        if (vkIntent != null) {
                            activity.startActivity(vkIntent);
                            return true;
                        } else {
                            errorMessage = "Vk не установлен";
                            Log.e("NonHttpUrl", errorMessage);
                            Toast.makeText(activity, "Vk не установлен", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    } catch (ActivityNotFoundException e) {
                        Log.e("NonHttpUrl", "Vk не установлен");
                        Toast.makeText(activity, "Vk не установлен", Toast.LENGTH_SHORT).show();

                        String fallbackUrl = vkIntent.getStringExtra("browser_fallback_url");
                        if (fallbackUrl != null) {
                            Intent fallbackIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl));
                            activity.startActivity(fallbackIntent);
                            return true;
                        }
                        return false;
                    } catch (URISyntaxException e) {
                        Log.e("NonHttpUrl", "Ошибка синтаксиса URI: " + e.getMessage());
                        Toast.makeText(activity, "Ошибка при обработке ссылки", Toast.LENGTH_SHORT).show();
                        return false;
             }

        } else if (str.startsWith("intent://qr.vk.com") || str.startsWith("intent://vk.com")) {
            Intent vkIntent = null;
            try {
                vkIntent = asBrowsableIntent(Intent.parseUri(str, Intent.URI_INTENT_SCHEME));
                if (vkIntent != null) {
                    activity.startActivity(vkIntent);
                    return true;
                } else {
                    errorMessage = "Vk не установлен";
                    Log.e("NonHttpUrl", errorMessage);
                    Toast.makeText(activity, "Vk не установлен", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } catch (ActivityNotFoundException e) {
                Log.e("NonHttpUrl", "Vk не установлен");
                Toast.makeText(activity, "Vk не установлен", Toast.LENGTH_SHORT).show();

                String fallbackUrl = vkIntent.getStringExtra("browser_fallback_url");
                if (fallbackUrl != null) {
                    Intent fallbackIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl));
                    activity.startActivity(fallbackIntent);
                    return true;
                }
                return false;
            } catch (URISyntaxException e) {
                Log.e("NonHttpUrl", "Ошибка синтаксиса URI: " + e.getMessage());
                Toast.makeText(activity, "Ошибка при обработке ссылки", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (str.startsWith("market://details") || str.startsWith("intent://play.google.com")) {
            Intent marketIntent = null;
            try {
                marketIntent = asBrowsableIntent(Intent.parseUri(str, Intent.URI_INTENT_SCHEME));
                if (marketIntent != null) {
                    activity.startActivity(marketIntent);
                    return true;
                } else {
                    errorMessage = "Google store не установлен";
                    Log.e("NonHttpUrl", errorMessage);
                    Toast.makeText(activity, "Google store не установлен", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } catch (ActivityNotFoundException e) {
                Log.e("NonHttpUrl", "Google store не установлен");
                Toast.makeText(activity, "Google store не установлен", Toast.LENGTH_SHORT).show();

                String fallbackUrl = marketIntent.getStringExtra("browser_fallback_url");
                if (fallbackUrl != null) {
                    Intent fallbackIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl));
                    activity.startActivity(fallbackIntent);
                    return true;
                }
                return false;
            } catch (URISyntaxException e) {
                Log.e("NonHttpUrl", "Ошибка синтаксиса URI: " + e.getMessage());
                Toast.makeText(activity, "Ошибка при обработке ссылки", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (str.startsWith("https://") || str.startsWith("http://")) {
                                    // Plain web links go to whatever app handles ACTION_VIEW for
                                    // them, without the browsable rewrite and without a catch for
                                    // ActivityNotFoundException.
                                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
                                    activity.startActivity(intent);
                                    return true; // Ссылка открыта в браузере
        } else if (str.startsWith("https://") || str.startsWith("http://")) {
                                              intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
                                              activity.startActivity(intent);
                                              return true; // Ссылка открыта в браузере
        } else if (
            str.startsWith("intent://m.youtube") ||
            UrlUtils.contains(str, "youtube.com") ||
            UrlUtils.contains(str, "youtu.be")
        ) {
            try {
                                Pattern pattern = Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|\\/e\\/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*");
                                Matcher matcher = pattern.matcher(str);
                                String youtubeId = null;
                                // Only the first match is used; a link with no marker leaves
                                // youtubeId null.
                                if (matcher.find()) {
                                    youtubeId = matcher.group();
                                }

                                if (youtubeId != null) {
                                    // The id is sent under the "vnd.youtube:" scheme, so "abc123"
                                    // becomes "vnd.youtube:abc123".
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + youtubeId)));
                                    return true;
                                } else {
                                    Log.e("NonHttpUrl", "Не удалось извлечь идентификатор видео");
                                    Toast.makeText(activity, "Не удалось извлечь идентификатор видео", Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                            } catch (ActivityNotFoundException e) {
                                Log.e("NonHttpUrl", "YouTube не установлен");
                                Toast.makeText(activity, "YouTube не установлен", Toast.LENGTH_SHORT).show();
                                return false;
                            }
        } else if (str.startsWith("twitter://")) {
            // parseIntentUri turns a malformed link into an unchecked throw, so it leaves
            // handleExternalUrl as a URISyntaxException, not as a false return.
            intent = parseIntentUri(str);
            errorMessage = "Twitter не установлен";
            try {
                activity.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                Log.e("NonHttpUrl", errorMessage);
                Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (str.startsWith("instagram://")) {
            intent = parseIntentUri(str);
            errorMessage = "Instagram не установлен";
            try {
                activity.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                Log.e("NonHttpUrl", errorMessage);
                Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            intent = parseIntentUri(str);
            errorMessage = str.startsWith("twitch://") ? "Twitch не установлен" : "Ошибка обработки";
            try {
                activity.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                Log.e("NonHttpUrl", errorMessage);
                Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
    }

    // Разбор intent-ссылки; ошибка синтаксиса передаётся вызывающему без объявления
    private static Intent parseIntentUri(String uri) {
        // Every intent built here goes through asBrowsableIntent, just like the intent branches
        // above.
        try {
            return asBrowsableIntent(Intent.parseUri(uri, Intent.URI_INTENT_SCHEME));
        } catch (URISyntaxException e) {
            // Written as "throw rethrow(e)" so the compiler sees the method end here; rethrow
            // never actually returns.
            throw rethrow(e);
        }
    }

    /**
     * Returns the same Intent it receives, changed in place, and passes null through untouched.
     */
    private static Intent asBrowsableIntent(Intent intent) {
        if (intent != null) {
            // Only activities that declare themselves browsable can then receive the link.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and selector means a component named inside the link is
            // ignored, and the target is resolved from action, data and category alone.
            intent.setComponent(null);
            intent.setSelector(null);
        }
        return intent;
    }

    /**
     * The cast to T is erased at run time, so the checked exception is thrown unchanged without
     * being declared; the RuntimeException return type exists only to allow "throw rethrow(e)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Order matters: webView must exist before the cookie calls and settings below use it, and
     * startUrl must be set before any back press.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Инициализация WebView
        webView = new WebView(this);
        // The WebView is the whole content view; no layout resource is used.
        setContentView(webView);

                // Запрос разрешения на уведомления
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS)
                    != android.content.pm.PackageManager.PERMISSION_GRANTED) {

                    // Request code 1 marks this request in any permission result callback.
                    ActivityCompat.requestPermissions(
                        this,
                        new String[]{android.Manifest.permission.POST_NOTIFICATIONS},
                        1
                    );
                }

        // Полный экран (Immersive Mode)
        enterImmersiveMode(this, MainImmersiveListener::new);

        // WebView настройки
        CookieManager.getInstance().setAcceptCookie(true);
        // Third-party cookies are set per WebView instance, so this needs the webView built above.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowContentAccess(false); // Блокируем контент через content://
        webSettings.setSupportMultipleWindows(true); // Разрешаем всплывающие окна
        webSettings.setPluginState(WebSettings.PluginState.OFF); // Отключаем Flash
        webSettings.setDisplayZoomControls(false); // Отключаем элемента управления зумом
        webSettings.setBuiltInZoomControls(true); // Включаем встроенного зума
        webSettings.setDomStorageEnabled(true);
        // Pages get this fixed mobile browser string in place of the WebView's default user agent.
        webSettings.setUserAgentString(
                "Mozilla/5.0 (Linux; Android 13; Pixel 6 Pro) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/115.0.0.0 Mobile Safari/537.36");
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW); // Запрещаем смешанный
                                                                                 // контент
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // Кэш по умолчанию
        // Scripts may also open windows without a user gesture, as allowed by the next line and
        // setSupportMultipleWindows above.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(false); // Блокируем доступ к файлам через file://
        webSettings.setSafeBrowsingEnabled(true); // Включаем защиту от вредоносных сайтов
        webSettings.setMediaPlaybackRequiresUserGesture(false); // Отключаем требование взаимодействия для медиа
        webSettings.setUseWideViewPort(true); // Масштабировать под ширину экрана
        webSettings.setLoadWithOverviewMode(true); // Уменьшить изображение, если оно шире WebView

        // Both clients get this activity, so they can reach its public fields and
        // activityLauncher.
        webView.setWebViewClient(new MainWebViewClient(this));
        webView.setWebChromeClient(new MainChromeClient(this));

        // Загрузка URL из ресурсов
        String url = getResources().getString(R.string.url_gg);
        // Saved before loading so onBackPressed can return to the first page.
        startUrl = url;
        webView.loadUrl(url);
    }

    /** Hides the system bars; before SDK 30 through the flags that the given listener re-applies. */
    public static void enterImmersiveMode(Activity activity, Function<View, View.OnSystemUiVisibilityChangeListener> listener) {
        // VERSION_CODES.R is API 30; from there the WindowInsetsController API replaces the
        // deprecated visibility flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Lets the page draw under the space the bars would take up, so hiding them leaves no
            // gap.
            activity.getWindow().setDecorFitsSystemWindows(false);
            WindowInsetsController controller = activity.getWindow().getInsetsController();
            if (controller != null) {
                // getInsetsController can return null, in which case the bars stay visible on this
                // path.
                controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                // A swipe shows the bars for a short time and then they hide again on their own,
                // without extra code.
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            // Устаревшие методы
            activity.getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(IMMERSIVE_FLAGS);

            // The listener factory gets the decor view, so MainImmersiveListener is built around
            // the view whose flags it watches.
            final View view = activity.getWindow().getDecorView();
            // Applied after the flags are set, so the first change the listener sees comes from
            // the system, for example a bar shown by a swipe.
            view.setOnSystemUiVisibilityChangeListener(listener.apply(view));
        }
    }


    /**
     * With no WebView history, the press goes to the default handling, which finishes the
     * activity.
     */
    @Override
    public final void onBackPressed() {
        if (webView.canGoBack()) {
            // A second press within two seconds stops loading and loads startUrl, and goBack below
            // still runs.
            if (exitPending) {
                webView.stopLoading();
                webView.loadUrl(startUrl);
            }

            // Set on every press that has history, so each press starts a new two-second window.
            exitPending = true;
            webView.goBack();

            // Each press posts its own reset and none are cancelled. Example: presses at 0 s and
            // 1.5 s leave the flag cleared at 2 s by the first reset, not at 3.5 s.
            new Handler(Looper.getMainLooper())
                .postDelayed(
                    () -> exitPending = false,
                    2000 // 2 секунды
                );

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Runs after onCreate, so webView already exists and has started loading startUrl when the
     * saved history is put back.
     */
    @Override
    public final void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // Reads the same bundle keys that saveState wrote in onSaveInstanceState.
        webView.restoreState(bundle);
    }

    /**
     * Saves the WebView's back/forward list next to the activity's own state, for
     * onRestoreInstanceState to read.
     */
    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        webView.saveState(bundle);
    }
}
