/*
 * Contract that reads a pair of integer dimensions from a URI string.
 */
package edit.photo

internal interface PhotoSizeProvider {

    fun parseDimensions(uri: String): Pair<Int, Int>
}
