package audiooverlay

import androidx.annotation.Keep
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel

/**
 * The app's panel for the audio overlay options tool: VideoEditorLauncher binds the tool id
 * "imgly_tool_audio_overlay_options" to this class. The editor creates it by reflection through
 * the StateHandler constructor, so that constructor must be kept.
 */
class AudioOverlayOptionsPanel @Keep constructor(stateHandler: StateHandler) :
    AudioOverlayOptionsToolPanel(stateHandler)
