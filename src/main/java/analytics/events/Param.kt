/*
 * Sealed base for typed key-value event parameters, printed as {key: value}.
 */
package analytics.events

sealed class Param<T>(
    val value: T,
    val key: String
) {
    override fun toString(): String {
        return "{$key: $value}"
    }
}
