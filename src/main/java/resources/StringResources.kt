package resources

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

/**
 * Reads string resources inside a composition, so the text follows the current configuration.
 */
object StringResources {

    @Composable
    fun getString(@StringRes resourceId: Int): String = stringResource(resourceId)
}

/**
 * The string resource as styled text: android.text.Annotation spans (links) are kept, which
 * stringResource would drop.
 */
@Composable
fun annotatedStringResource(@StringRes id: Int): CharSequence = LocalContext.current.resources.getText(id)
