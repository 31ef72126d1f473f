// Stand-in for the editor SDK's ExportFormat (ly.img.android.pesdk.backend.model.constant), written from its
// callers in this tree: the file format the editor writes its result in; AUTO picks one from the source.
package ly.img.android.pesdk.backend.model.constant

/** [fileExtension] and [mimeType] of the written file; AUTO has none until it is resolved. */
enum class ExportFormat(val fileExtension: String?, val mimeType: String?) {
    AUTO(null, null),
    IMAGE_JPEG(".jpg", "image/jpeg"),
    IMAGE_PNG(".png", "image/png"),
    VIDEO_MP4(".mp4", "video/mp4")
}
