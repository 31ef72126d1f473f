package ly.img.android.pesdk.backend.layer;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Running the task asks the held focus layer to post a UI invalidation, and does nothing else.
 */
public final class FocusInvalidateTask extends ThreadUtils.ProgressTask {
    public final FocusUILayer layer;

    public FocusInvalidateTask(FocusUILayer layer) {
        this.layer = layer;
    }

    @Override
    public final void run() {
        layer.postInvalidateUi();
    }
}
