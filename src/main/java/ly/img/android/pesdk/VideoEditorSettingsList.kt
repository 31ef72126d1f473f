package ly.img.android.pesdk

import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.state.manager.SettingsList

/**
 * Adds nothing to SettingsList; the product passed in is forwarded unchanged.
 */
class VideoEditorSettingsList(product: IMGLYProduct) : SettingsList(product)
