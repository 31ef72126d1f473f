/*
 * Wraps one call: running the task asks the held transform layer to post a UI invalidation, and
 * does nothing else.
 */
package ly.img.android.pesdk.backend.layer;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class CropInvalidateTask extends ThreadUtils.ProgressTask {

    public final TransformUILayer layer;

    public CropInvalidateTask(TransformUILayer layer) {
        this.layer = layer;
    }

    @Override
    public final void run() {
        layer.postInvalidateUi();
    }
}
