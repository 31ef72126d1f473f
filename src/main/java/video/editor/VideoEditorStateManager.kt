/*
 * Holds the storages, mapper, log and scope that the editor jobs share, and restores saved state
 * into a settings list. Restoring first re-adds stored overlay parts on the main thread. It then
 * reads the saved JSON file on the IO dispatcher, so the file's settings are applied after the
 * parts exist.
 */
package video.editor

import android.net.Uri
import logging.ErrorLog
import kotlinx.coroutines.CoroutineScope
import storage.OverlayStateStorage
import storage.VideoRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mapper.CompositionPartMapper
import ly.img.android.pesdk.VideoEditorSettingsList
import ly.img.android.pesdk.backend.model.VideoPart
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.serializer._3.IMGLYFileReader
import java.io.IOException

class VideoEditorStateManager(
    val overlayStateStorage: OverlayStateStorage,
    val scope: CoroutineScope,
    val compositionPartMapper: CompositionPartMapper,
    val videoRepository: VideoRepository,
    val errorLog: ErrorLog
) {

    /**
     * Only IOException is caught and logged; any other exception reaches the caller.
     */
    suspend fun restoreEditorState(settings: VideoEditorSettingsList) {
        try {
            withContext(Dispatchers.Main) {
                val parts = overlayStateStorage.get().parts
                // Null parts mean nothing was stored, so the composition is left unchanged.
                if (parts != null) {
                    val gallery = settings.getSettings(VideoCompositionSettings::class.java)
                    // Each stored part becomes a VideoPart built from its source string and its
                    // start and end times, appended in stored order.
                    parts.forEach { gallery.addPart(VideoPart(Uri.parse(it.source), it.startTime, it.endTime)) }
                }
            }
            withContext(Dispatchers.IO) {
                // Without a saved file, the settings keep their defaults plus any parts added
                // above.
                if (videoRepository.exists()) {
                    val reader = IMGLYFileReader(settings)
                    val result = videoRepository.get()
                    reader.readJson(result)
                }
            }
        } catch (exception: IOException) {
            errorLog.error(exception)
        }
    }

    /**
     * Clears the saved editor file and the stored overlay parts in the background, on [scope].
     */
    fun clear() {
        scope.launch { StateManagerClearJob(this@VideoEditorStateManager).run() }
    }

}
