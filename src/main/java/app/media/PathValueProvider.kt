/*
 * Reads a float or a long value for a path.
 */
package app.media

interface PathValueProvider {
    fun getFloatValue(path: String): Float
    fun getLongValue(path: String): Long
}
