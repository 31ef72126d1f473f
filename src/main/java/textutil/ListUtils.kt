/*
 * Joins list elements into one string and copies a list without its nulls.
 */
package textutil

object ListUtils {
    /**
     * The separator precedes every element but the first. Without a transform, nulls append
     * "null", CharSequences and Chars append directly, and anything else uses toString: [1, null,
     * "a"] gives "1, null, a".
     */
    fun joinToString(list: List<*>, separator: String = ", ", transform: ((Any?) -> CharSequence)? = null): String {
        val buffer = StringBuilder("")
        var count = 0
        for (element in list) {
            if (++count > 1) buffer.append(separator)
            if (transform != null) {
                buffer.append(transform(element))
            } else if (element == null || element is CharSequence) {
                buffer.append(element as CharSequence?)
            } else if (element is Char) {
                buffer.append(element)
            } else {
                buffer.append(element.toString())
            }
        }
        buffer.append("")
        return buffer.toString()
    }

    fun ArrayList<Any?>.filterNotNull(): ArrayList<Any> {
        val list = this
        // Presized to the source size; nulls are skipped and the order is kept.
        val destination = ArrayList<Any>(list.size)
        for (element in list) {
            element?.let { destination.add(it) }
        }
        return destination
    }

}
