/*
 * Describes a drawn path as a brush plus an ordered array of points, and both must be assigned
 * before equality, hashing or printing.
 */
package ly.img.android.serializer._3._0._0

class PESDKFilePath {
    lateinit var brush: PESDKFileBrushFace
    lateinit var points: Array<PESDKFileVector>

    override fun equals(other: kotlin.Any?): kotlin.Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PESDKFilePath

        if (brush != other.brush) return false
        // Arrays compare by content and in order, and contentHashCode below keeps the hash
        // consistent with this.
        if (!points.contentEquals(other.points)) return false

        return true
    }

    override fun hashCode(): kotlin.Int {
        var result = brush.hashCode()
        result = 31 * result + points.contentHashCode()
        return result
    }

    override fun toString(): kotlin.String {
        return "PESDKFilePath(brush=$brush, points=${points.contentToString()})"
    }
}
