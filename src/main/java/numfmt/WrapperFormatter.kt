/*
 * Holds one inner Formatter and exposes it through the formatter property.
 */
package numfmt

class WrapperFormatter<T>(formatter: Formatter<T>) : Formatter<T> {
	val formatter = formatter
}
