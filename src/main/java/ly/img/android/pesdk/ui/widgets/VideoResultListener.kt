/*
 * Handles the result of a video picker. Each selected URI that resolves locally and is detected as
 * video becomes a VideoPart, and the list is then handed to a worker runnable together with the
 * composer view.
 */
package ly.img.android.pesdk.ui.widgets

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import app.AppContext
import ly.img.android.SourceType
import ly.img.android.pesdk.backend.model.VideoPart
import ly.img.android.pesdk.ui.activity.BaseEditorActivity
import ly.img.android.pesdk.utils.LocalUriResolver
import ly.img.android.pesdk.utils.ThreadUtils
import tasks.VideoPartsRunnable

class VideoResultListener(val view: VideoComposerView) : BaseEditorActivity.ActivityResultListener {
    override fun onResult(resultCode: Int, data: Intent?) {
        // Results that were cancelled or carry no data are ignored.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return
        }

        val videoParts = ArrayList<VideoPart>()
        data.clipData.let {
            // With no clip data, the single selection is read from data.data, and an invalid pick
            // shows a toast.
            if (it == null) {
                data.data?.run { LocalUriResolver.resolveLocalUri(view.stateHandler, this) }
                        .let {
                            if (it == null || SourceType.detectTypeSafe(it) != SourceType.VIDEO) {
                                Toast.makeText(AppContext.get(), R.string.imgly_invalid_selection, Toast.LENGTH_LONG).show()
                            } else {
                                videoParts.add(VideoPart(it, 0, -1))
                            }
                        }
                // This leaves only the let block, so the list of zero or one part still reaches
                // the worker.
                return@let
            }
            val itemCount: Int = it.itemCount
            // With several selections, items that do not resolve or are not video are skipped
            // without a toast.
            repeat(itemCount) { index ->
                val uri = it.getItemAt(index).uri

                uri?.run { LocalUriResolver.resolveLocalUri(view.stateHandler, this) }.let {
                    if (it != null && SourceType.detectTypeSafe(it) == SourceType.VIDEO) {
                        videoParts.add(VideoPart(it, 0, -1))
                    }
                }
            }
        }

        // This runs even when the list is empty.
        ThreadUtils.runOnWorker(VideoPartsRunnable(videoParts, 2, view))
    }
}
