package app.web;

import android.view.View;

import store.ggdrop.app.com.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MainImmersiveListener implements View.OnSystemUiVisibilityChangeListener {
    public final View decorView;

    public MainImmersiveListener(View view) {
        this.decorView = view;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        View view = this.decorView;
        int flagNone = MainActivity.FLAG_NONE;
        // Runs on every callback, so a listener built with a null view fails at the first
        // visibility change rather than at construction.
        Intrinsics.checkNotNullParameter(view, "$decorView");
        // Re-applies the immersive fullscreen flags once the system bars come back.
        if ((visibility & 4) == 0) {
            view.setSystemUiVisibility(5894);
        }
    }
}
