package app.ui.loader

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.progress.LottieLoader
import us.calrivo.coreui.compose.uicomponents.progress.LoaderSize

/**
 * Shared loader composables.
 */
object LoaderComposables {

    /**
     * Loader shown while a page is loading.
     */
    val loaderContent: @Composable () -> Unit = {
        LottieLoader(
            modifier = Modifier.fillMaxWidth(1.0f),
            size = LoaderSize.PAGINATION
        )
    }
}
