/*
 * Wraps AuthLogoTopElement as a composable function object, always setting bit 1 of the stored
 * flags and ignoring changed.
 */
package app.auth

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class AuthLogoTopPreview(val flags: Int) : (Composer, kotlin.Int) -> Unit {

    override operator fun invoke(composer: Composer, changed: kotlin.Int) {
        AuthLogoTopElement(composer, updateChangedFlags(flags or 1))
    }
}
