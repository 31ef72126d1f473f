/*
 * Stores a list of pairs, each a predicate with a formatter, and exposes it unchanged as choices.
 */
package numfmt

class ChoiceFormatter<T>(formatters: List<Pair<(@UnsafeVariance T) -> Boolean, Formatter<@UnsafeVariance T>>>) :
	Formatter<T> {
	val choices = formatters
}
