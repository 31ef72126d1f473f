package app.dispatch;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;


/**
 * Every kind, including out-of-range values, returns Unit.INSTANCE; kind changes nothing in the
 * result.
 */
public final class InitFunction implements Function0 {
    public final int kind;

    public InitFunction(int value) {
        this.kind = value;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // Reads the class without using it, so the class referenced here is loaded before
                // Unit is returned.
                Class<BaseVideoFeedFragment> loaded = BaseVideoFeedFragment.class;
                return Unit.INSTANCE;
            case 1:
                return Unit.INSTANCE;
            case 2:
                return Unit.INSTANCE;
            case 3:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
