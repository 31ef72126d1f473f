package editorresults

import ly.img.android.pesdk.VideoEditorSettingsList

/**
 * Receives the settings lists the video editor launcher builds. Both calls hand over a list that
 * is released right after the call returns, so a listener must not keep it.
 */
interface EditorResultListener {
    /** A settings list with the editor state restored from the last session. */
    fun onResult(settings: VideoEditorSettingsList)

    /** A settings list built for a newly picked video, ready to open the editor with. */
    fun onSettingsReady(settingsList: VideoEditorSettingsList)
}
