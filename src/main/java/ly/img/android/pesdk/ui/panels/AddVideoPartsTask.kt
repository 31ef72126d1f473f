/*
 * Appends each video part in the list, in order, to the panel's composition, then closes the panel
 * once.
 */
package ly.img.android.pesdk.ui.panels

import ly.img.android.pesdk.backend.model.VideoPart

internal class AddVideoPartsTask(private val list: ArrayList<VideoPart>, private val panel: VideoLibraryToolPanel) : () -> Unit {
    override fun invoke() {
        for (videoPart in list) {
            panel.videoComposition.addPart(videoPart)
        }
        panel.close()
    }
}
