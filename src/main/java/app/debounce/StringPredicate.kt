/*
 * Declares a one-method interface that tests a string, so callers can write it as a Kotlin lambda.
 */
package app.debounce

fun interface StringPredicate {

    fun accepts(str: String): Boolean
}
