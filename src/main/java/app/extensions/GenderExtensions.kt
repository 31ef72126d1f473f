/*
 * Resolves a Gender's display label from string resources inside composition. The when has no
 * else, so a Gender value without a branch stops compilation.
 */
package app.extensions

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import us.calrivo.R
import us.calrivo.entity.Gender

@Composable
fun Gender.getGenderLabel(): String {
    val label = when (this) {
        Gender.MALE         -> R.string.male
        Gender.FEMALE       -> R.string.female
        Gender.UNSELECTED   -> R.string.gender_unselected
        Gender.OTHER        -> R.string.other
    }

    return stringResource(id = label)
}
