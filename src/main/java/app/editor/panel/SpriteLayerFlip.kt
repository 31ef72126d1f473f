package app.editor.panel

import ly.img.android.pesdk.backend.layer.ImageStickerLayer
import ly.img.android.pesdk.backend.layer.TextLayer
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.layer.SpriteLayerSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings

// The decompiled names the editor's event handlers use for the sprite layers' mirroring: a layer's
// settings, whether the sprite is mirrored, and the flip that keeps it in step with the image flip.

/** The image sticker layer's settings. */
val ImageStickerLayer.a: ImageStickerLayerSettings
    get() = settings

/** The text layer's settings. */
val TextLayer.a_6: TextLayerSettings
    get() = settings

/** Whether the sprite is mirrored. */
fun SpriteLayerSettings.A0(): Boolean = horizontalMirrored

/** Mirrors the sprite (toggles [SpriteLayerSettings.horizontalMirrored]). */
fun SpriteLayerSettings.V() = flipVertical()
