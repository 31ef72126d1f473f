/*
 * Formatter implementation that takes one string argument and declares no members.
 */
package numfmt

class StringFormatter<T>(string: String) : Formatter<T> {
}
