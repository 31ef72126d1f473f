package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class l_2$a extends ThreadUtils.f_2 {
    public final MenuToolPanel val$a;

    public l_2$a(MenuToolPanel panel) {
        val$a = panel;
    }

    @Override
    public final void run() {
        // Takes no event data. It only signals that background removal can be offered.
        val$a.onBackgroundRemovalAvailable();
    }
}
