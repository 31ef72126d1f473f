/*
 * Refreshes focus with a false flag unless the focus mode is NO_FOCUS, then posts a UI
 * invalidation.
 */
package ly.img.android.pesdk.backend.layer;

import ly.img.android.pesdk.backend.model.state.FocusSettings;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class FocusResetTask extends ThreadUtils.ProgressTask {
    public final FocusUILayer layer;

    public FocusResetTask(FocusUILayer layer) {
        this.layer = layer;
    }

    @Override
    public final void run() {
        if (layer.getFocusSettings().getFocusMode() != FocusSettings.MODE.NO_FOCUS) {
            layer.refreshFocus(false);
        }

        // Runs in both branches, so the display is invalidated even when focus is off.
        layer.postInvalidateUi();
    }
}
