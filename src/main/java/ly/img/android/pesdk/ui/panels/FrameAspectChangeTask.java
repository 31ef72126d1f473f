package ly.img.android.pesdk.ui.panels;

import events.Listener;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Task that calls panel.onAspectChange(TransformSettings) with the TransformSettings taken from the listener.
 *
 * @see FrameToolPanel#onAspectChange(TransformSettings)
 */
public final class FrameAspectChangeTask extends ThreadUtils.ProgressTask {
    public final FrameToolPanel panel;
    public final Listener listener;

    public FrameAspectChangeTask(FrameToolPanel panel, Listener listener) {
        this.panel = panel;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Read from the listener at run time, so the panel sees the settings current when the task
        // executes.
        TransformSettings settings = listener.get(TransformSettings.class);
        // Passes the value from get unchanged. This task adds no null check.
        panel.onAspectChange(settings);
    }
}
