package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class l_2$b extends ThreadUtils.f_2 {
    public final MenuToolPanel val$a;

    public l_2$b(MenuToolPanel panel) {
        val$a = panel;
    }

    @Override
    public final void run() {
        // Takes no event data. It is the counterpart of l_2$a.
        val$a.onBackgroundRemovalUnavailable();
    }
}
