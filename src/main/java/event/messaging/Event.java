package event.messaging;

/**
 * Generic event; T is not used by anything in this class.
 */
public final class Event<T> {
    // The event carries no type or payload, so both always print as null.
    @Override
    public final String toString() {
        return "Event{type: null, payload: null}";
    }
}
