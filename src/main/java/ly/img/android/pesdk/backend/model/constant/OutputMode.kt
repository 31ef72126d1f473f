// Stand-in for the editor SDK's OutputMode (absent from the first commit), written from its caller EditorActivity.
package ly.img.android.pesdk.backend.model.constant

/** When leaving the editor writes an export. */
enum class OutputMode {
    /** Always renders and writes the result. */
    EXPORT_ALWAYS,

    /** Writes only when the edit changed something (EditorSaveState decides). */
    EXPORT_IF_NECESSARY,

    /** Never renders; only the settings list is handed back. */
    EXPORT_ONLY_SETTINGS_LIST
}
