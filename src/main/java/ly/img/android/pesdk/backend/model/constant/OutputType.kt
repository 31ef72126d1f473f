// Stand-in for the editor SDK's OutputType (absent from the first commit), written from its callers
// (EditorActivity, RoxSaveOperation, VideoEditorLauncher).
package ly.img.android.pesdk.backend.model.constant

/** Where an export is written. */
enum class OutputType {
    /** A new temporary file of the app. */
    TEMP,

    /** The uri the app set in SaveSettings.outputUri. */
    USER_URI,

    /** A new entry in the device gallery (MediaStore). */
    GALLERY_URI
}
