/*
 * Formatter implementation with no constructor parameters or members of its own.
 */
package numfmt

class NullFormatter<T> : Formatter<T> {
}
