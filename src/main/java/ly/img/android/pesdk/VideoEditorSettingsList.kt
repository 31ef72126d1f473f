package ly.img.android.pesdk

import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.model.state.VideoEditorSaveSettings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * The video editor's settings list: its save settings are the video editor's, also where SaveSettings are asked
 * for (the export reads them so); the product passed in is forwarded unchanged.
 */
class VideoEditorSettingsList(product: IMGLYProduct) : SettingsList(product) {
    init {
        StateHandler.registerImplementation(SaveSettings::class.java, VideoEditorSaveSettings::class.java)
    }
}
