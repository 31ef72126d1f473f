// Stand-in for the editor SDK's FontAsset, written from its callers in this tree.
package ly.img.android.pesdk.backend.model.config

import android.graphics.Typeface
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import ly.img.android.pesdk.utils.AppContext

/**
 * A font for text stickers and text designs: a font file in the app's assets (fontPath, e.g.
 * "fonts/imgly_font_rasa_500.ttf"), or a typeface given directly. The file is read the first time
 * [typeface] is asked for; a file that can't be read gives the default typeface.
 */
class FontAsset : AbstractAsset {

    /** Path of the font file inside the app's assets, null for a font made from a typeface. */
    val fontPath: String?

    @Volatile
    private var loaded: Typeface? = null

    constructor(id: String, fontPath: String) : super(id) {
        this.fontPath = fontPath
    }

    constructor(id: String, typeface: Typeface) : super(id) {
        this.fontPath = null
        this.loaded = typeface
    }

    private constructor(parcel: Parcel) : super(parcel) {
        fontPath = parcel.readString()
    }

    override val configType: Class<out AbstractAsset>
        get() = FontAsset::class.java

    val typeface: Typeface
        get() = loaded ?: synchronized(this) {
            loaded ?: load().also { loaded = it }
        }

    private fun load(): Typeface {
        val path = fontPath ?: return Typeface.DEFAULT
        return try {
            Typeface.createFromAsset(AppContext.getContext().assets, path)
        } catch (e: RuntimeException) {
            Log.w("IMGLY", "Font $id: can't read asset $path", e)
            Typeface.DEFAULT
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(fontPath)
    }

    companion object {
        /** The system's default typeface. */
        @JvmField
        val DEFAULT = FontAsset("imgly_font_default", Typeface.DEFAULT)

        @JvmField
        val CREATOR: Parcelable.Creator<FontAsset> = object : Parcelable.Creator<FontAsset> {
            override fun createFromParcel(source: Parcel) = FontAsset(source)
            override fun newArray(size: Int): Array<FontAsset?> = arrayOfNulls(size)
        }
    }
}
