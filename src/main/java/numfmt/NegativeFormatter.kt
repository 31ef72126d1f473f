/*
 * Wraps another Formatter and exposes it through the formatter property.
 */
package numfmt

class NegativeFormatter<T>(formatter: Formatter<T>, allSubFormatsNegative: AllSubFormatsNegative) :
	Formatter<T> {
	val formatter = formatter
}
