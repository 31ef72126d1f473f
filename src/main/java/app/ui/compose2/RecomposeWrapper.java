/*
 * Two-argument callback that ignores its second argument and reruns
 * PinCreateResultBody.descriptionTexts on the given composer, returning Unit.
 */
package app.ui.compose2;

import compose.ChangedFlagsUtil;

import runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RecomposeWrapper implements Function2 {
    public final int recomposeFlags;

    public RecomposeWrapper(int recomposeFlags) {
        this.recomposeFlags = recomposeFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Bit 0 is always set on the stored flags before they pass through
        // ChangedFlagsUtil.update.
        PinCreateResultBody.descriptionTexts((Composer) composer, ChangedFlagsUtil.update(this.recomposeFlags | 1));
        return Unit.INSTANCE;
    }
}
