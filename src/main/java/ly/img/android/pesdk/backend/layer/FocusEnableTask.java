package ly.img.android.pesdk.backend.layer;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Running the task asks the held focus layer to refresh its focus, passing true as the flag.
 */
public final class FocusEnableTask extends ThreadUtils.ProgressTask {
    public final FocusUILayer layer;

    public FocusEnableTask(FocusUILayer layer) {
        this.layer = layer;
    }

    @Override
    public final void run() {
        layer.refreshFocus(true);
    }
}
