package stickers

import ly.img.android.pesdk.ui.panels.item.ImageStickerItem
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stickers the app adds to the editor's emoticon category at run time, in the order they were
 * registered; the catalog shows them before the built-in emoticons.
 */
object ExtraStickerSource {
    private val stickers = CopyOnWriteArrayList<ImageStickerItem>()

    /** Adds [sticker]; a sticker with an id already registered replaces the earlier one. */
    @JvmStatic
    fun register(sticker: ImageStickerItem) {
        stickers.removeAll { it.id == sticker.id }
        stickers.add(sticker)
    }

    /** The registered stickers, as a snapshot that later registrations do not change. */
    @JvmStatic
    fun getStickers(): List<ImageStickerItem> = stickers.toList()
}
