/*
 * Holds an optional list of video entries, each a uri with Long trim start and end; the list
 * defaults to null.
 */
package app.editor.overlay

data class VideoEditorOverlayStateEntity(
    val video: List<VideoEditorVideoOverlayEntity>? = null,
) {
    data class VideoEditorVideoOverlayEntity(
        val uri: String,
        val trimStart: Long,
        val trimEnd: Long,
    )
}
