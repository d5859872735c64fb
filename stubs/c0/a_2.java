/* Stand-in for the androidx permission check that the app calls under its obfuscated name c0.a_2. */
package c0;

import android.content.Context;

public final class a_2 {
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
