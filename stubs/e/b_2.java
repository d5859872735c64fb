/*
 * Stand-in for the androidx "start activity for result" contract that the app calls under its
 * obfuscated name e.b_2: it starts the given Intent and gives back the result code and data.
 */
package e;

import android.app.Instrumentation;
import android.content.Intent;

public final class b_2 {
    public Intent createIntent(Intent input) {
        return input;
    }

    public Instrumentation.ActivityResult parseResult(int resultCode, Intent data) {
        return new Instrumentation.ActivityResult(resultCode, data);
    }
}
