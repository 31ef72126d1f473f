/*
 * Formatter implementation with no constructor parameters or members of its own.
 */
package numfmt

class RoundingFormatter<T> : Formatter<T> {
}
