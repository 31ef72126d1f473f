/*
 * Supplies a shared composable lambda for avatar slots that draws only a Spacer, so its size comes
 * entirely from the caller's constraints.
 */
package app.profile4

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import theme.AppTheme

object ProfileAvatarComposables {

    // Fills the whole box with the theme's placeholder colour
    val ProfileAvatarLambda = @Composable {
        // With RectangleShape the corners stay square, so any rounding has to be applied outside
        // this lambda.
        Spacer(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.skeleton, RectangleShape)
        )
    }
}
