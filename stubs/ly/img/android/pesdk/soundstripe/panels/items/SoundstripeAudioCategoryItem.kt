// Stand-in for the optional licensed Soundstripe music pack (ly.img.android.pesdk.soundstripe), which this app
// does not hold. Its constructor throws NoClassDefFoundError, as the app sees it without the pack, so the
// editor's `catch (NoClassDefFoundError)` around it leaves the audio library without a Soundstripe category.
package ly.img.android.pesdk.soundstripe.panels.items

import ly.img.android.pesdk.ui.panels.item.AbstractIdItem

class SoundstripeAudioCategoryItem : AbstractIdItem {

    constructor() : super(PACK_ID, 0, null) {
        throw NoClassDefFoundError(MISSING_PACK)
    }

    /** Never reached: no instance can be made without the pack. */
    override val layout: Int
        get() = throw NoClassDefFoundError(MISSING_PACK)

    private companion object {
        const val PACK_ID = "imgly_audio_soundstripe"
        const val MISSING_PACK = "ly.img.android.pesdk.soundstripe: the Soundstripe audio pack is not part of this app"
    }
}
