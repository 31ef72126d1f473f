package ly.img.android.pesdk.ui.activity

import android.content.Intent
import android.os.Bundle
import ly.img.android.pesdk.backend.model.state.manager.SettingsList

/**
 * Wraps the editor's launch Intent; the settings list goes where [BaseEditorActivity] reads it.
 */
open class VideoEditorBuilder(intent: Intent) : ImgLyIntent(intent) {

    fun setSettingsList(settingsList: SettingsList): VideoEditorBuilder = apply {
        intent.putExtra("SETTINGS_LIST", Bundle().apply { putParcelable("BUNDLE", settingsList) })
    }
}
