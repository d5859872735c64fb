/* Stand-in for the androidx permission request that the app calls under its obfuscated name b0.a_2. */
package b0;

import android.app.Activity;

public final class a_2 {
    public static void b(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
