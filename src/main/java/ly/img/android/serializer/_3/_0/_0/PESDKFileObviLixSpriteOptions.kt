/*
 * Carries the settings of an obvilix sprite. text, identifier, color and position are lateinit
 * public properties. The other nine are private fields reached through getter and setter pairs:
 * six have non-null defaults and padding, startTime and endTime start null. equals compares all
 * thirteen fields, while toString prints the same eleven that hashCode mixes. All four lateinit
 * properties must be assigned before any of these three methods runs, or reading one throws
 * UninitializedPropertyAccessException.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

public class PESDKFileObviLixSpriteOptions {
    /**
     * There is no default, so text must be assigned before equals, hashCode or toString reads it.
     */
    lateinit var text: String

    @Required
    private var inverted: Boolean = false

    /**
     * Starts at 0.1 rather than 0, so a fresh options object already has a non-zero width.
     */
    @Required
    private var width: Double = 0.1

    /**
     * setSeed stores any Long as given, negatives included, with no range check.
     */
    @Required
    private var seed: Long = 0

    lateinit var identifier: String

    lateinit var color: PESDKFileSuperColor

    lateinit var position: PESDKFileVector

    /**
     * Null is kept apart from 0.0: equals treats them as different, yet both add 0 to the hash
     * because 0.0 hashes to 0.
     */
    private var padding: Double? = null

    private var rotation: Double = 0.0

    /**
     * Null means no time is set; neither setter checks the value or compares startTime with
     * endTime.
     */
    private var startTime: Double? = null
    private var endTime: Double? = null

    @Required
    private var flipHorizontally: Boolean = false

    @Required
    private var flipVertically: Boolean = false

    public fun getSeed(): Long {
        return seed
    }

    public fun setSeed(seed: Long) {
        this.seed = seed
    }

    public fun getInverted(): Boolean {
        return inverted
    }

    public fun setInverted(inverted: Boolean) {
        this.inverted = inverted
    }

    public fun getRotation(): Double {
        return rotation
    }

    public fun setRotation(rotation: Double) {
        this.rotation = rotation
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

    public fun getPadding(): Double? {
        return padding
    }

    public fun setPadding(padding: Double?) {
        this.padding = padding
    }

    public fun getWidth(): Double {
        return width
    }

    public fun setWidth(width: Double) {
        this.width = width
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
     * Equality includes startTime and endTime, so options differing only in timing compare
     * unequal.
     */
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only an object whose runtime class is exactly this one can compare equal; null and
        // subclass instances return false.
        if (other?.javaClass != PESDKFileObviLixSpriteOptions::class.java) return false

        other as PESDKFileObviLixSpriteOptions

        if (text != other.text) return false
        if (inverted != other.inverted) return false
        if (width != other.width) return false
        if (seed != other.seed) return false
        if (identifier != other.identifier) return false
        if (color != other.color) return false
        if (position != other.position) return false
        if (rotation != other.rotation) return false
        if (padding != other.padding) return false
        if (flipHorizontally != other.flipHorizontally) return false
        if (flipVertically != other.flipVertically) return false
        // Timing is compared here, so options that differ only in start or end time still produce
        // the same hash.
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false

        return true
    }

    /**
     * Covers eleven of the fields equals compares, keeping the equals and hashCode contract intact.
     */
    public override fun hashCode(): Int {
        // Each step multiplies the running value by 31 and adds the next field's hash. For
        // example, if text hashed to 1 and inverted were false, which hashes to 1237, the value
        // after two steps would be 31 + 1237 = 1268.
        var result = text.hashCode()
        result = 31 * result + inverted.hashCode()
        result = 31 * result + width.hashCode()
        result = 31 * result + seed.hashCode()
        result = 31 * result + identifier.hashCode()
        result = 31 * result + color.hashCode()
        result = 31 * result + position.hashCode()
        result = 31 * result + rotation.hashCode()
        result = 31 * result + (padding?.hashCode() ?: 0)
        result = 31 * result + flipHorizontally.hashCode()
        result = 31 * result + flipVertically.hashCode()
        return result
    }

    /**
     * Reads all four lateinit properties, so it throws if any of them is unassigned.
     */
    public override fun toString(): String {
        return "PESDKFileObviLixSpriteOptions(text='$text', inverted=$inverted, width=$width, seed=$seed, identifier='$identifier', color=$color, position=$position, rotation=$rotation, padding=$padding, flipHorizontally=$flipHorizontally, flipVertically=$flipVertically)"
    }
}
