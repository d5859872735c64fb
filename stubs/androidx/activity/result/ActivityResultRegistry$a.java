/*
 * Stand-in for the androidx activity-result launcher that the app calls under its obfuscated name
 * ActivityResultRegistry$a: launch starts the contract's Intent for a result, and deliver hands
 * the result that comes back to the callback.
 */
package androidx.activity.result;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import java.util.function.Consumer;

public final class ActivityResultRegistry$a {
    private final Activity activity;
    private final int requestCode;
    private final e.b_2 contract;
    private final Consumer<Instrumentation.ActivityResult> callback;

    public ActivityResultRegistry$a(Activity activity, int requestCode, e.b_2 contract,
            Consumer<Instrumentation.ActivityResult> callback) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.contract = contract;
        this.callback = callback;
    }

    public void launch(Intent input) {
        activity.startActivityForResult(contract.createIntent(input), requestCode);
    }

    public void deliver(int resultCode, Intent data) {
        callback.accept(contract.parseResult(resultCode, data));
    }
}
