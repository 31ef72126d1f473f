/*
 * Kotlin no-argument function that reads BaseVideoFeedFragment's delegated property array, so that
 * class is initialized, and then returns Unit.
 */
package app.dispatch;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import reflect.KProperty;

public final class UnitFunction implements Function0 {
    @Override
    public final Object invoke() {
        KProperty<Object>[] properties = BaseVideoFeedFragment.delegatedProperties;
        return Unit.INSTANCE;
    }
}
