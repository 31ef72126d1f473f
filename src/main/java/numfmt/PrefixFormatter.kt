/*
 * Formatter implementation with no constructor parameters or members of its own.
 */
package numfmt

class PrefixFormatter<T> : Formatter<T> {
}
