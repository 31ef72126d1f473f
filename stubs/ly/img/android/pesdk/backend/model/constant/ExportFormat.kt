// Stand-in for the editor SDK's ExportFormat (ly.img.android.pesdk.backend.model.constant), written from its
// callers in this tree: the file format the editor writes its result in; AUTO picks one from the source.
package ly.img.android.pesdk.backend.model.constant

enum class ExportFormat {
    AUTO,
    IMAGE_JPEG,
    IMAGE_PNG,
    VIDEO_MP4
}
