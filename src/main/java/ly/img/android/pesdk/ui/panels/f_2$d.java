package ly.img.android.pesdk.ui.panels;

import events.Listener;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Task that hands the panel and its visibility handler to the listener with code 30.
 */
public final class f_2$d extends ThreadUtils.f_2 {
    public final Listener val$a;
    public final FrameOptionToolPanel val$b;

    public f_2$d(Listener listener, FrameOptionToolPanel panel) {
        this.val$a = listener;
        this.val$b = panel;
    }

    @Override
    public void run() {
        // Hands over the one static handler from f_2, so no new handler is created per dispatch.
        val$a.dispatch(30, (val$b), f_2.a);
    }
}
