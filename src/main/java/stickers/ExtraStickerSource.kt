package stickers

import ly.img.android.pesdk.ui.panels.item.ImageStickerItem
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stickers added to the editor's emoticon category at run time; the catalog shows them before the
 * built-in emoticons. Nothing in the app registers any yet, so the list stays empty.
 */
object ExtraStickerSource {
    private val stickers = CopyOnWriteArrayList<ImageStickerItem>()

    /** The registered stickers, as a snapshot. */
    @JvmStatic
    fun getStickers(): List<ImageStickerItem> = stickers.toList()
}
