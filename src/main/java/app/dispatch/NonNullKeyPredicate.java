/*
 * Guava predicate that keeps map entries with a non-null key; input that is not a Map.Entry throws
 * ClassCastException.
 */
package app.dispatch;

import java.util.Map;

import com.google.common.base.Predicate;

public final class NonNullKeyPredicate implements Predicate {
    @Override
    public final boolean apply(Object o) {
        return ((Map.Entry) o).getKey() != null;
    }
}
