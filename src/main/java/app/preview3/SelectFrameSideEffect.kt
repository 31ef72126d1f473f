package app.preview3

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import app.mvi.StateHolder
import app.preview.BitmapWrapperImpl
import app.session.Result
import app.upload.mvi.PreviewAction
import app.upload.mvi.SelectPreviewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import storage.StorageSizeCleaner
import udf.composite.SideEffect

/**
 * Side effect of the select-preview screen's store: the frame at the time the user confirmed is read from the video
 * and saved as its preview ([StorageSizeCleaner] then opens the upload screen). Nothing happens while the screen's
 * entity has not been loaded or when the video has no frame there.
 */
class SelectFrameSideEffect(
    private val context: Context,
    private val stateHolder: StateHolder<SelectPreviewState>,
    private val savePreview: StorageSizeCleaner,
) : SideEffect<PreviewAction.SelectTime> {

    override suspend fun handle(action: PreviewAction.SelectTime) {
        val info = (stateHolder.state.loadingState as? Result.Success)?.content ?: return
        val frame = withContext(Dispatchers.IO) {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(context, Uri.parse(info.videoUri))
                retriever.getFrameAtTime(action.time.inWholeMicroseconds, MediaMetadataRetriever.OPTION_CLOSEST)
            } finally {
                retriever.release()
            }
        } ?: return
        savePreview.handle(PreviewAction.SavePreview(BitmapWrapperImpl(frame)))
    }
}
