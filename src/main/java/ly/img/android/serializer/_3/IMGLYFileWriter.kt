package ly.img.android.serializer._3

import android.os.Parcel
import android.util.Base64
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * Writes the editor state of [settings] to a JSON file that [IMGLYFileReader] reads back: the
 * product and, per settings class, its name and its parcelled values (base64).
 */
class IMGLYFileWriter(private val settings: SettingsList) {

    fun writeJson(file: File) {
        val entries = JSONArray()
        for ((settingsClass, value) in settings.getSettingsEntries()) {
            val parcel = Parcel.obtain()
            try {
                parcel.writeParcelable(value, 0)
                val entry = JSONObject()
                entry.put(IMGLYFileReader.KEY_CLASS, settingsClass.name)
                entry.put(IMGLYFileReader.KEY_VALUES, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP))
                entries.put(entry)
            } finally {
                parcel.recycle()
            }
        }
        val json = JSONObject()
        json.put(IMGLYFileReader.KEY_VERSION, IMGLYFileReader.FORMAT_VERSION)
        json.put(IMGLYFileReader.KEY_PRODUCT, settings.getProduct().name)
        json.put(IMGLYFileReader.KEY_SETTINGS, entries)
        file.writeText(json.toString())
    }
}
