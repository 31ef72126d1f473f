/*
 * Abstract settings base, built with 0, whose subclasses are fixed as non-revertible and report
 * zero from describeContents.
 */
package ly.img.android.pesdk.backend.model.state.manager;

public abstract class EventTracker extends Settings<Enum<?>> {
    public EventTracker() {
        super(0);
    }

    @Override
    public final boolean isRevertible2() {
        return false;
    }

    @Override
    public final int describeContents() {
        return 0;
    }
}
