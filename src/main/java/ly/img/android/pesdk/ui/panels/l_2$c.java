package ly.img.android.pesdk.ui.panels;

import events.Listener;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Task that hands the panel and its quick option visibility handler to the listener with code 30.
 */
public final class l_2$c extends ThreadUtils.f_2 {
    public final Listener val$a;
    public final MenuToolPanel val$b;

    public l_2$c(Listener listener, MenuToolPanel panel) {
        this.val$a = listener;
        this.val$b = panel;
    }

    @Override
    public void run() {
        // Hands over the one static handler from l_2, so no new handler is created per dispatch.
        val$a.dispatch(30, (val$b), l_2.a);
    }
}
