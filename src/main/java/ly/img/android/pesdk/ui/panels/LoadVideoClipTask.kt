/*
 * Turns a clicked library clip into a part of the panel's video composition, then closes the
 * panel. A URI source is first passed through resolveLocalUri, and it is replaced by a new source
 * only when the resolved URI differs from the original. Other source types are used unchanged. The
 * item must be a VideoClipItem, otherwise the cast throws.
 */
package ly.img.android.pesdk.ui.panels

import android.net.Uri

import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.VideoPart
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.panels.item.VideoClipItem
import ly.img.android.pesdk.utils.resolveLocalUri
import ly.img.android.pesdk.utils.ThreadUtils

internal class LoadVideoClipTask(name: String,private val panel: VideoLibraryToolPanel, private val item: AbstractIdItem) : ThreadUtils.WorkerTask(name) {
    override fun run() {
        val stateHandler = panel.stateHandler
        var videoSource = (item as VideoClipItem).videoSource
        when (videoSource.sourceType) {
            VideoSource.SOURCE_TYPE.URI -> {
                val uri = videoSource.uri
                // A null URI is resolved as Uri.EMPTY, and because the result never equals null,
                // the source is then rebuilt from the resolved value.
                val resolvedUri: Uri = resolveLocalUri(stateHandler, uri ?: Uri.EMPTY)

                if (resolvedUri != uri) {
                    videoSource = VideoSource.create(resolvedUri)
                }
            }
            else -> {}
        }

        panel.videoComposition.addPart(VideoPart(videoSource, 0, -1))
        panel.close()
    }
}
