/*
 * Stores the list of zero counts as zeroPadding and also takes a number getter.
 */
package numfmt

import numbersource.NumberSource

class ZeroPaddingFormatter<T>(number: NumberSource.Getter, zerosToAdd: List<Int>) : Formatter<T> {
	val zeroPadding = zerosToAdd
}
