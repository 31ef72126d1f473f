/*
 * Builds a settings list for the video, starts an unawaited background job saving its composition
 * settings, hands the list to the result callback if one is set, then releases it in every case.
 */
package video.editor

import android.net.Uri
import kotlinx.coroutines.launch
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings

internal suspend fun launchVideoEditor(videoEditor: VideoEditorLauncher, videoUri: String) {

    val settingsList = videoEditor.createSettings(Uri.parse(videoUri))
    val scope = videoEditor.stateManager
    val compositionSettings = settingsList.b(VideoCompositionSettings::class.java)
    scope.scope.launch {
        SaveVideoOverlayJob(scope, compositionSettings).run()
    }

    videoEditor.resultCallback?.apply {
        onSettingsReady(settingsList)
    }
    settingsList.release()
}
