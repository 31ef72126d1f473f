/*
 * Wraps one value in a data class, so equality and hashing follow that value.
 */
package app.image3

data class StableHolder<out T>(val value: T)
