package ly.img.android.pesdk.ui.panels;

import events.Listener;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Task that hands the panel and its quick option visibility handler to the listener with code 30.
 */
public final class j_2$c extends ThreadUtils.f_2 {
    public final Listener val$a;
    public final LegacyObviLixOptionToolPanel val$b;

    public j_2$c(Listener listener, LegacyObviLixOptionToolPanel panel) {
        this.val$a = listener;
        this.val$b = panel;
    }

    @Override
    public void run() {
        // Hands over the one static handler from j_2, so no new handler is created per dispatch.
        val$a.dispatch(30, (val$b), j_2.b);
    }
}
