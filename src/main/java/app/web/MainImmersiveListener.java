/*
 * Watches system UI visibility on the decor view passed in and, when a change arrives with the
 * fullscreen bit clear, sets MainActivity.IMMERSIVE_FLAGS on it again.
 */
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
        // If the constructor got a null view, this throws the Kotlin null-check exception on the
        // first visibility change.
        Intrinsics.checkNotNullParameter(decorView, "$decorView");
        // Re-applies the immersive fullscreen flags once the system bars come back.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            decorView.setSystemUiVisibility(MainActivity.IMMERSIVE_FLAGS);
        }
    }
}
