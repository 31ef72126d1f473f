/*
 * Mutable width and height pair with value equality: two instances are equal when both floats
 * match. The hash is 31 times width's hash plus height's, and it changes if a field is mutated.
 */
package app.obvilix

class SizeValue(
    var width: Float = 0f,
    var height: Float = 0f
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as SizeValue
        return width == other.width && height == other.height
    }

    override fun hashCode(): Int = 31 * width.hashCode() + height.hashCode()

    override fun toString(): String = "SizeValue{ width=$width, height=$height }"
}
