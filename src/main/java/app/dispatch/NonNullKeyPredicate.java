package app.dispatch;

import java.util.Map;

import predicates.Predicate;

public final class NonNullKeyPredicate implements Predicate {
    @Override
    public final boolean apply(Object o) {
        // Throws ClassCastException if the argument is not a Map.Entry; a null key yields false.
        return ((Map.Entry) o).getKey() != null;
    }
}
