package ly.img.android.pesdk.ui.panels;

import events.Listener;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Task that calls panel.onAspectChange(TransformSettings) with the TransformSettings taken from the listener.
 *
 * @see FrameToolPanel#onAspectChange(TransformSettings)
 */
public final class g_2$a extends ThreadUtils.f_2 {
    public final FrameToolPanel val$a;
    public final Listener val$b;

    public g_2$a(FrameToolPanel panel, Listener listener) {
        this.val$a = panel;
        this.val$b = listener;
    }

    @Override
    public void run() {
        // Read from the listener at run time, so the panel sees the settings current when the task
        // executes.
        TransformSettings settings = val$b.get(TransformSettings.class);
        // Passes the value from get unchanged. This task adds no null check.
        val$a.onAspectChange(settings);
    }
}
