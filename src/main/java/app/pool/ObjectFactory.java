// Stand-in for the editor SDK's ObjectFactory (app.pool), written from its callers in this tree:
// a decompiled dispatcher of no-argument functions (MultiRect's pool, the video capture screen).
package app.pool;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import ly.img.android.pesdk.backend.model.chunk.MultiRect;

/**
 * One no-argument function per kind: 0 creates a blank {@link MultiRect} (the creator of
 * MultiRect's pool); 2 is the video capture screen's export-cancelled callback: a cancelled export
 * leaves the capture screen as it is (the launcher clears the editor state itself).
 */
@SuppressWarnings("rawtypes")
public final class ObjectFactory implements Function0 {
    public final int kind;

    public ObjectFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                return new MultiRect();
            case 2:
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("ObjectFactory has no function of kind " + kind);
        }
    }
}
