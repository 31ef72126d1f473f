package ly.img.android.pesdk.ui.activity

import android.content.Intent

/**
 * Adds no behaviour; the wrapped Intent is whatever the caller passes in.
 */
open class VideoEditorBuilder(intent: Intent) : ImgLyIntent(intent)
