/*
 * Serves as the base type for serialized edit operations and as the factory that turns a decoded
 * map into the right subclass. OperationType links each wire name to its concrete class. fromValue
 * looks up the map's "type" entry in that table and passes the whole map to the reader FileMapper
 * returns for the matched class.
 */
package ly.img.android.serializer._3._0._0

import kotlin.reflect.KClass
import ly.img.android.serializer._3.type.FileMapper
import ly.img.android.serializer._3.type.Required

public abstract class PESDKFileOperation {

    public interface Options

    /**
     * Each constant's toString gives its wire name, so FILTER_OPERATION prints "filter".
     */
    public enum class OperationType(
        val value:  String,
        val clazz: KClass<out PESDKFileOperation>
    ) {

        TRANSFORM_OPERATION("transform", PESDKFileTransformOperation::class),
        ORIENTATION_OPERATION("orientation", PESDKFileOrientationOperation::class),
        FILTER_OPERATION("filter", PESDKFileFilterOperation::class),
        ADJUSTMENTS_OPERATION("adjustments", PESDKFileAdjustmentsOperation::class),
        SPRITE_OPERATION("sprite", PESDKFileSpriteOperation::class),
        FOCUS_OPERATION("focus", PESDKFileFocusOperation::class),
        TRIM_OPERATION("trim", PESDKFileTrimOperation::class),
        AUDIO_OPERATION("audio", PESDKFileAudioOperation::class),
        AUTO_ENHANCEMENT_OPERATION("autoEnhancement", PESDKFileAutoEnhancementOperation::class),
        BACKGROUND_REMOVAL_OPERATION("backgroundremoval", PESDKFileBackgroundRemovalOperation::class);

        override fun toString(): String = value
    }

    @Required
    public open var type: String = ""

    public companion object {
        @JvmStatic
        public fun fromValue(value: Map<String, Any?>): PESDKFileOperation? {
            // The "type" entry is lowercased before matching, so "Filter" finds FILTER_OPERATION;
            // each wire value is lowercased as well, so "autoEnhancement" also finds its
            // operation.
            val type = (value["type"] as String?)?.lowercase()?.let { v ->
                OperationType.values().firstOrNull { it.value.lowercase() == v }
            }

            // A missing "type" entry or an unmatched name returns null instead of throwing:
            // {"type": "orientation"} selects PESDKFileOrientationOperation, while {"type":
            // "crop"} yields null. A non-String "type" value makes the earlier cast throw
            // ClassCastException.
            return if (type != null) {
                // The reader builds the instance from the entire map, not only the "type" entry,
                // and the result is cast to the base type.
                FileMapper.getReader(type.clazz.java).readObjectMap(value) as PESDKFileOperation
            } else {
                null
            }
        }
    }
}
