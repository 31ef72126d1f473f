/*
 * Kotlin no-argument function whose result is set by the kind fixed at construction: parameters
 * for the main feed source, Unit, or a value from MenuToolPanel.
 */
package app.dispatch;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import ly.img.android.pesdk.ui.panels.MenuToolPanel;
import parameters.ParametersFactory;
import us.calrivo.videofeed.controller.store.FeedSource;
import reflect.KProperty;

public final class ValueFunction implements Function0 {
    /**
     * Selects the invoke branch; only 0 and 1 are explicit, and every other value takes the
     * default.
     */
    public final int kind;

    public ValueFunction(int value) {
        this.kind = value;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                KProperty<Object>[] properties = BaseVideoFeedFragment.delegatedProperties;
                // The property array is read first, so the fragment class is initialized before
                // the parameters are built.
                return ParametersFactory.create(FeedSource.Main.INSTANCE);
            case 1:
                return Unit.INSTANCE;
            default:
                // Any kind other than 0 or 1 reaches this branch, negatives included.
                return MenuToolPanel.n();
        }
    }
}
