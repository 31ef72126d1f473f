/*
 * A single-method boolean test on a value, usable as a lambda.
 */
package optics

fun interface Predicate {
    fun test(value: Any): Boolean
}
