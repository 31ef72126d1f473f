package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Task that calls panel.onMenuChanged().
 *
 * @see MenuToolPanel#onMenuChanged()
 */
public final class l_2$d extends ThreadUtils.f_2 {
    public final MenuToolPanel val$a;

    public l_2$d(MenuToolPanel panel) {
        this.val$a = panel;
    }

    @Override
    public void run() {
        // Takes no arguments, unlike the variant in c_2$a that receives a HistoryState.
        val$a.onMenuChanged();
    }
}
