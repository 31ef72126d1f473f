package app.dispatch;

import predicates.Predicate;

public final class NonNullStringPredicate implements Predicate {
    @Override
    public final boolean apply(Object o) {
        // The cast lets a null through, so null gives false; any non-String throws
        // ClassCastException.
        return ((String) o) != null;
    }
}
