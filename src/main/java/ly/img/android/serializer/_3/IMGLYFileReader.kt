package ly.img.android.serializer._3

import android.os.Parcel
import android.util.Base64
import android.util.Log
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.IOException

/**
 * Reads an editor state file of [IMGLYFileWriter] into [settings]: each stored settings class that
 * the history can revert takes over the stored values. A settings class that is unknown or can't
 * take them keeps its current values.
 */
class IMGLYFileReader(private val settings: SettingsHolderInterface) {

    /** @throws IOException when the file can't be read or is not an editor state file of a known version. */
    @Throws(IOException::class)
    fun readJson(file: File) {
        val json = try {
            JSONObject(file.readText())
        } catch (e: JSONException) {
            throw IOException("Not an editor state file: $file", e)
        }
        if (json.optInt(KEY_VERSION) != FORMAT_VERSION) {
            throw IOException("Unknown editor state file version in $file")
        }
        val entries = json.optJSONArray(KEY_SETTINGS) ?: return
        for (index in 0 until entries.length()) {
            val entry = entries.getJSONObject(index)
            val className = entry.getString(KEY_CLASS)
            try {
                @Suppress("UNCHECKED_CAST")
                val settingsClass = Class.forName(className) as Class<Settings<*>>
                val bytes = Base64.decode(entry.getString(KEY_VALUES), Base64.NO_WRAP)
                val parcel = Parcel.obtain()
                val stored = try {
                    parcel.unmarshall(bytes, 0, bytes.size)
                    parcel.setDataPosition(0)
                    parcel.readParcelable<Settings<*>>(settingsClass.classLoader)
                } finally {
                    parcel.recycle()
                }
                val target = settings.getSettings(settingsClass)
                if (stored != null && target.isRevertible) {
                    target.revertTo(stored.createSaveState())
                }
            } catch (e: ClassNotFoundException) {
                Log.w(TAG, "Editor state of an unknown settings class skipped: $className", e)
            } catch (e: RuntimeException) {
                Log.w(TAG, "Editor state of $className could not be restored", e)
            }
        }
    }

    companion object {
        private const val TAG = "IMGLYFileReader"

        /** The file format: its version and the keys of its JSON. */
        const val FORMAT_VERSION = 1
        const val KEY_VERSION = "version"
        const val KEY_PRODUCT = "product"
        const val KEY_SETTINGS = "settings"
        const val KEY_CLASS = "class"
        const val KEY_VALUES = "values"
    }
}
