/*
 * Holds the settings of a sticker sprite. identifier, dimensions and position are lateinit public
 * properties. The rest are private fields behind getter and setter pairs: rotation defaults to
 * 0.0, the two flips and backgroundRemoval default to false, and every other field starts null.
 * equals and hashCode cover the same twelve fields, so equal objects always hash alike. toString
 * also reads the three lateinit properties, so all three must be assigned before any of these
 * methods runs.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

public class PESDKFileStickerSpriteOptions {
    lateinit var identifier: String
    lateinit var dimensions: PESDKFileDimensions
    lateinit var position: PESDKFileVector
    private var rotation: Double = 0.0
    /**
     * Null means no alpha was set; the setter stores any Float as given, with no range check.
     */
    private var alpha: Float? = null
    private var tintColor: PESDKFileSuperColor? = null
    /**
     * This is a free-form string; nothing here checks it against a fixed set of values.
     */
    private var tintMode: String? = null
    private var adjustments: PESDKFileAdjustments? = null
    /**
     * setMetadata keeps the map it is given rather than a copy, so changes made later to a mutable
     * map show through getMetadata.
     */
    private var metadata: Map<String, String>? = null
    private var startTime: Double? = null
    private var endTime: Double? = null

    @Required
    private var flipHorizontally: Boolean = false
    @Required
    private var flipVertically: Boolean = false

    private var backgroundRemoval: Boolean = false

    public fun getRotation(): Double {
        return rotation
    }

    public fun setRotation(rotation: Double) {
        this.rotation = rotation
    }

    public fun getAlpha(): Float? {
        return alpha
    }

    public fun setAlpha(alpha: Float?) {
        this.alpha = alpha
    }

    public fun getTintColor(): PESDKFileSuperColor? {
        return tintColor
    }

    public fun setTintColor(tintColor: PESDKFileSuperColor?) {
        this.tintColor = tintColor
    }

    public fun getTintMode(): String? {
        return tintMode
    }

    public fun setTintMode(tintMode: String?) {
        this.tintMode = tintMode
    }

    public fun getAdjustments(): PESDKFileAdjustments? {
        return adjustments
    }

    public fun setAdjustments(adjustments: PESDKFileAdjustments?) {
        this.adjustments = adjustments
    }

    public fun getMetadata(): Map<String, String>? {
        return metadata
    }

    public fun setMetadata(metadata: Map<String, String>?) {
        this.metadata = metadata
    }

    public fun getBackgroundRemoval(): Boolean {
        return backgroundRemoval
    }

    public fun setBackgroundRemoval(backgroundRemoval: Boolean) {
        this.backgroundRemoval = backgroundRemoval
    }

    public fun getFlipHorizontally(): Boolean {
        return flipHorizontally
    }

    public fun setFlipHorizontally(flipHorizontally: Boolean) {
        this.flipHorizontally = flipHorizontally
    }

    public fun getFlipVertically(): Boolean {
        return flipVertically
    }

    public fun setFlipVertically(flipVertically: Boolean) {
        this.flipVertically = flipVertically
    }

    public fun getStartTime(): Double? {
        return startTime
    }

    public fun setStartTime(startTime: Double?) {
        this.startTime = startTime
    }

    public fun getEndTime(): Double? {
        return endTime
    }

    public fun setEndTime(endTime: Double?) {
        this.endTime = endTime
    }

    /**
     * Equality ignores metadata and backgroundRemoval, so two options differing only in those
     * compare equal.
     */
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only an object whose runtime class is exactly this one passes; null and subclass
        // instances return false.
        if (other?.javaClass != PESDKFileStickerSpriteOptions::class.java) return false

        other as PESDKFileStickerSpriteOptions

        if (identifier != other.identifier) return false
        if (dimensions != other.dimensions) return false
        if (position != other.position) return false
        // Boolean flags and rotation are compared by value, while object fields such as tintColor
        // and adjustments rely on their own equals.
        if (flipVertically != other.flipVertically) return false
        if (flipHorizontally != other.flipHorizontally) return false
        if (tintColor != other.tintColor) return false
        if (tintMode != other.tintMode) return false
        if (rotation != other.rotation) return false
        if (alpha != other.alpha) return false
        if (adjustments != other.adjustments) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false

        return true
    }

    public override fun hashCode(): Int {
        // Worked example: when every nullable field is null, each of those steps only multiplies
        // by 31 and adds 0. The result then depends on identifier, dimensions, position, the two
        // flags and rotation alone.
        var result = identifier.hashCode()
        result = 31 * result + dimensions.hashCode()
        result = 31 * result + position.hashCode()
        result = 31 * result + flipVertically.hashCode()
        result = 31 * result + flipHorizontally.hashCode()
        result = 31 * result + (tintColor?.hashCode() ?: 0)
        result = 31 * result + (tintMode?.hashCode() ?: 0)
        result = 31 * result + rotation.hashCode()
        result = 31 * result + (alpha?.hashCode() ?: 0)
        result = 31 * result + (adjustments?.hashCode() ?: 0)
        result = 31 * result + (startTime?.hashCode() ?: 0)
        // Mixing startTime and endTime here matches equals, which compares both of them.
        result = 31 * result + (endTime?.hashCode() ?: 0)
        return result
    }

    public override fun toString(): String {
        // The string leaves out metadata, timing and backgroundRemoval.
        return "PESDKFileStickerSpriteOptions(identifier='$identifier', dimensions=$dimensions, position=$position, flipVertically=$flipVertically, flipHorizontally=$flipHorizontally, tintColor=$tintColor, tintMode=$tintMode, rotation=$rotation, alpha=$alpha, adjustments=$adjustments)"
    }
}
