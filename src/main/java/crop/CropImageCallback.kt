package crop

import app.ui.compose.ImmutableData
import com.yalantis.ucrop.callback.BitmapCropCallback

/** The crop screen's result callback, wrapped so the screen's composables treat it as stable. */
typealias CropImageCallback = ImmutableData<BitmapCropCallback>
