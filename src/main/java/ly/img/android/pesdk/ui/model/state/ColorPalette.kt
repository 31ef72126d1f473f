// The preset colours of the brush, text, sticker and text design panels (the list UiConfigBrush held, shared).
package ly.img.android.pesdk.ui.model.state

import ly.img.android.pesdk.backend.model.config.ColorAsset
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.panels.item.ColorItem
import ly.img.android.pesdk.utils.DataSourceArrayList

/** A new list of the preset colours, led by a transparent entry when [withTransparent] (backgrounds). */
internal fun presetColorItems(withTransparent: Boolean): DataSourceArrayList<ColorItem> =
    DataSourceArrayList<ColorItem>(0).apply {
        // The transparent entry, when present, comes first. Every other colour then sits one index
        // further on than in the list without it.
        if (withTransparent) add(ColorItem(R.string.pesdk_transparent_colorName, ColorAsset(0x00000000)))
        // The hex literal is too big for Int, so Kotlin types it as Long; toInt() keeps its low 32
        // bits, so 0xffffffff becomes −1. Every entry below needs the same call.
        add(ColorItem(R.string.pesdk_white_colorName, ColorAsset(0xffffffff.toInt())))
        add(ColorItem(R.string.pesdk_light_grey_colorName, ColorAsset(0xff7d7d7d.toInt())))
        add(ColorItem(R.string.pesdk_black_colorName, ColorAsset(0xff000000.toInt())))
        add(ColorItem(R.string.pesdk_dark_blue_colorName, ColorAsset(0xff66ccff.toInt())))
        add(ColorItem(R.string.pesdk_blue_colorName, ColorAsset(0xff6686ff.toInt())))
        add(ColorItem(R.string.pesdk_green_colorName, ColorAsset(0xff8666ff.toInt())))
        add(ColorItem(R.string.pesdk_yellow_colorName, ColorAsset(0xffbd67e3.toInt())))
        add(ColorItem(R.string.pesdk_orange_colorName, ColorAsset(0xffff65cb.toInt())))
        add(ColorItem(R.string.pesdk_red_colorName, ColorAsset(0xffe75050.toInt())))
        add(ColorItem(R.string.pesdk_red_2_colorName, ColorAsset(0xfff28855.toInt())))
        add(ColorItem(R.string.pesdk_violet_colorName, ColorAsset(0xfffecc66.toInt())))
        add(ColorItem(R.string.pesdk_pink_colorName, ColorAsset(0xfffff763.toInt())))
        add(ColorItem(R.string.pesdk_warm_grey_colorName, ColorAsset(0xffcbff65.toInt())))
        add(ColorItem(R.string.pesdk_grey_colorName, ColorAsset(0xff9cef96.toInt())))
        // Fifteen entries are always added, and sixteen when the transparent one leads.
        add(ColorItem(R.string.pesdk_olive_green_colorName, ColorAsset(0xff54ffea.toInt())))
    }
