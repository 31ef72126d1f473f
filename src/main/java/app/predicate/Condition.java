/*
 * Single-method contract reporting whether some condition currently holds.
 */
package app.predicate;

public interface Condition {
    boolean isSatisfied();
}
