// Stand-in for the editor SDK's serializer model PESDKFileVector (ly.img.android.serializer._3._0._0),
// not served here: a point of a saved editor file (positions, focus start and end, path points).
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

class PESDKFileVector {
    @Required
    var x: Double = 0.0

    @Required
    var y: Double = 0.0

    override fun equals(other: Any?): Boolean = other is PESDKFileVector && other.x == x && other.y == y

    override fun hashCode(): Int = 31 * x.hashCode() + y.hashCode()

    override fun toString(): String = "PESDKFileVector(x=$x, y=$y)"
}
