/*
 * Runs the app by hand rather than checking it: nothing is asserted, and the test only prints the
 * first URL the main WebView loaded.
 */
package store.ggdrop.app.com;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as Android would (AppGGstand, then MainActivity) and prints the URL it loads. */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        System.out.println("MainActivity loaded " + shadowOf(activity.webView).getLastLoadedUrl());
    }
}
