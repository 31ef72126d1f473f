/*
 * Base type for sprites. fromValue picks the concrete subclass from the map's "type" entry and
 * hands the whole map to that subclass's reader.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.FileMapper
import ly.img.android.serializer._3.type.Required
import kotlin.reflect.KClass

open class PESDKFileSprite {
    @Required
    open var type: kotlin.String = ""


    companion object {
        @JvmStatic
        fun fromValue(value: Map<String, kotlin.Any>): PESDKFileSprite? {
            // The value is lowercased before lookup, so "Brush" and "BRUSH" both select BRUSH and
            // read a PESDKFileBrushSprite. A missing key gives null, which matches no constant. A
            // value that is not a string fails the cast with ClassCastException.
            val readerType = (value["type"] as kotlin.String?)?.lowercase()
            val r = SpriteType.values().find { s -> s.value == readerType }
            // Unknown sprite types yield null
            return if (r != null) FileMapper.getReader(r.clazz.java).readObjectMap(value) as PESDKFileSprite? else null
        }
    }

    enum class SpriteType(val value: kotlin.String, val clazz: KClass<out PESDKFileSprite>) {
        STICKER("sticker", PESDKFileStickerSprite::class),
        TEXT("text", PESDKFileTextSprite::class),
        TEXT_DESIGN("obvilix", PESDKFileObviLixSprite::class),
        BRUSH("brush", PESDKFileBrushSprite::class),
        OVERLAY("overlay", PESDKFileOverlaySprite::class),
        FRAME("frame", PESDKFileFrameSprite::class);

        override fun toString(): kotlin.String = value
    }


}
