// Stand-in for the editor SDK's SaveSettings (absent from the first commit), written from its callers
// (EditorSaveState, RoxSaveOperation, EditorActivity, DateFormatReplacer, VideoEditorLauncher).
package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.util.Locale
import ly.img.android.pesdk.backend.model.constant.ExportFormat
import ly.img.android.pesdk.backend.model.constant.OutputMode
import ly.img.android.pesdk.backend.model.constant.OutputType
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * How and where the editor writes its result: the file format, the kind of target ([outputType]) with
 * its uri or gallery folder and file name, and when an export is written at all ([outputMode]).
 */
open class SaveSettings : ImglySettings {

    constructor() : this(null)

    /** A null parcel builds the default settings. */
    constructor(parcel: Parcel?) : super(parcel)

    /** Gallery folder (relative path) of a GALLERY_URI export. */
    var outputFolder: String? by SettingDelegate("", String::class.java, RevertStrategy.NONE)

    /** File name of a GALLERY_URI export; date patterns in it are filled in by [resolveName]. */
    var outputName: String? by SettingDelegate(null, String::class.java, RevertStrategy.NONE)

    /** Target of a USER_URI export. */
    var outputUri: Uri? by SettingDelegate(null, Uri::class.java, RevertStrategy.NONE)

    var outputMode: OutputMode by SettingDelegate(OutputMode.EXPORT_ALWAYS, OutputMode::class.java, RevertStrategy.NONE)

    /** File format of the result; AUTO takes the one of the source (see EditorSaveState.exportFormat). */
    var exportFormat: ExportFormat by SettingDelegate(ExportFormat.AUTO, ExportFormat::class.java, RevertStrategy.NONE)

    var outputType: OutputType by SettingDelegate(OutputType.TEMP, OutputType::class.java, RevertStrategy.NONE)

    companion object {
        /** Locale of the dates written into file names. */
        @JvmField
        val LOCALE: Locale = Locale.US

        /** A date pattern in a file name: `<SimpleDateFormat pattern>` between angle brackets. */
        private val DATE_PATTERN = Regex("<([^>]*)>")

        /** [name] with each `<pattern>` replaced by the current date in that SimpleDateFormat pattern. */
        @JvmStatic
        fun resolveName(name: String): String = DATE_PATTERN.replace(name, DateFormatReplacer)

        @JvmField
        val CREATOR: Parcelable.Creator<SaveSettings> = object : Parcelable.Creator<SaveSettings> {
            override fun createFromParcel(source: Parcel): SaveSettings = SaveSettings(source)
            override fun newArray(size: Int): Array<SaveSettings?> = arrayOfNulls(size)
        }
    }
}
