/*
 * Task posted by BackgroundEventCall case 0 on source-info events. It reads LoadState from the
 * listener when it runs, not when it is posted, so it sees the state current at that moment.
 */
package app.editor.events;

import android.view.View;

import events.Listener;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Hides the view while the loaded source is broken.
 */
public final class SourceVisibilityRunnable extends ThreadUtils.ProgressTask {

    public final Listener listener;
    public final SourceVisibilityView listenerObject;

    public SourceVisibilityRunnable(SourceVisibilityView listenerObject, Listener listener) {
        this.listener = listener;
        this.listenerObject = listenerObject;
    }

    @Override
    public final void run() {
        LoadState loadSettings = listener.getState(LoadState.class);
        // INVISIBLE rather than GONE keeps the view's layout space. Every source type other than
        // BROKEN makes the view visible.
        listenerObject.setVisibility(loadSettings.getSourceType() == LoadState.SourceType.BROKEN ? View.INVISIBLE : View.VISIBLE);
    }
}
