/*
 * Guava predicate that accepts any non-null String; other input types throw ClassCastException.
 */
package app.dispatch;

import com.google.common.base.Predicate;

public final class NonNullStringPredicate implements Predicate {
    @Override
    public final boolean apply(Object o) {
        return ((String) o) != null;
    }
}
