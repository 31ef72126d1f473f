/*
 * Holds a line of text as a list of words, with helpers that change case, join the words, total
 * their lengths and split them into nearly equal groups. The case helpers build new TextLine
 * copies through the constructor that fills by index, and lineCache joins the words again on every
 * read.
 */
package textmeasure

import java.util.Locale

class TextLine : ArrayList<String> {
	constructor() : super()
	/**
	 * Calls init once for each index from 0 to initialCapacity minus one, so the new list's size
	 * equals initialCapacity.
	 */
	constructor(initialCapacity: Int, init: (Int) -> String) : super(initialCapacity) {
		for (i in 0..<initialCapacity) add(init(i))
	}

	constructor(c: Collection<String>) : super(c)

	@Suppress("Unused")
	fun toLowerCaseList(): TextLine {
		return TextLine(this.size) {
			// This uses the default locale, so the result can vary with the device's language
			// settings.
			this[it].lowercase(Locale.getDefault())
		}
	}

	@Suppress("Unused")
	fun toUpperCaseList(): TextLine {
		return TextLine(this.size) {
			this[it].uppercase(Locale.getDefault())
		}
	}

	/** The words of this line joined by spaces. */
	val lineCache: String
		get() = joinToString(" ")

	@Suppress("Unused")
	fun totalLength(): Int {
		var length = 0
		for (string in this) {
			length += string.length
		}
		return length
	}

	override fun contains(element: String): Boolean {
		return super.contains(element)
	}

	override fun indexOf(element: String): Int {
		return super.indexOf(element)
	}

	override fun lastIndexOf(element: String): Int {
		return super.lastIndexOf(element)
	}

	@Suppress("Unused")
	fun chunk(section: Int): ArrayList<String> {
		val outList = ArrayList<String>(section)
		val listSize = this.size
		// Example: 7 words and 3 sections give chunkSize 2 and chunkSizeExtra 1. A section of 0
		// throws ArithmeticException.
		val chunkSize = listSize / section
		val chunkSizeExtra = listSize % section
		var from = 0
		var idx = 0

		while (idx < section) {
			// The first chunkSizeExtra chunks get one extra word, so 7 words split into 3, 2 and
			// 2. When section exceeds the word count, the later chunks are empty strings.
			val to = minOf(from + chunkSize + if (idx < chunkSizeExtra) 1 else 0, listSize)
			var chunkStr = ""
			for (jdx in from..<to) {
				chunkStr += if (jdx == from) this[jdx] else " ${this[jdx]}"
			}
			outList.add(chunkStr)
			from = to
			idx++
		}

		return outList
	}

	override fun remove(element: String): Boolean {
		return super.remove(element)
	}
}
