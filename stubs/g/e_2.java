/*
 * Stand-in for the androidx activity base class that the app calls under its obfuscated name
 * g.e_2: an Activity that registers activity-result launchers (o) and hands each result that
 * comes back to the launcher's callback.
 */
package g;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import androidx.activity.result.ActivityResultRegistry$a;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class e_2 extends Activity {
    private final List<ActivityResultRegistry$a> launchers = new ArrayList<>();

    /** Registers a launcher; its request code is its place in the list. */
    public final ActivityResultRegistry$a o(e.b_2 contract, Consumer<Instrumentation.ActivityResult> callback) {
        ActivityResultRegistry$a launcher = new ActivityResultRegistry$a(this, launchers.size(), contract, callback);
        launchers.add(launcher);
        return launcher;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode >= 0 && requestCode < launchers.size()) {
            launchers.get(requestCode).deliver(resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
