/*
 * Wraps one call: running the task asks the held transform layer to recompute its transform, and
 * does nothing else.
 */
package ly.img.android.pesdk.backend.layer;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class CropUpdateTask extends ThreadUtils.ProgressTask {

    public final TransformUILayer layer;

    public CropUpdateTask(TransformUILayer layer) {
        this.layer = layer;
    }

    @Override
    public final void run() {
        layer.updateTransform();
    }
}
