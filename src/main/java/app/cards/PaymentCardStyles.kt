/*
 * Keeps one composable lambda, created once and stored as a value, that fills a box scope with a
 * themed square holding a centered icon. Callers read cardStyle instead of building the lambda on
 * each composition.
 */
package app.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.theme.AppTheme

// Source: PaymentCard.kt, composable lambdas stored as val
internal object PaymentCardStyles {
    /**
     * The fixed key gives this lambda a stable group identity in composition.
     */
    val cardStyle = composableLambdaInstance(
        key = -1_563_316_023,
        tracked = false,
        block = CardBackgroundContent,
    )
}

// Card background content: a centered box holding the add icon.
private val CardBackgroundContent: @Composable BoxScope.() -> Unit = {
    Box(
        modifier = Modifier
            .background(AppTheme.colors.paymentCard.addButton.background)
            .size(AppTheme.dimens.cardIconSize)
            .align(Alignment.Center),
    ) {
        // A null contentDescription marks the icon as decorative for accessibility, and the theme
        // tint recolors the painter.
        Icon(
            painter = painterResource(2131230968),
            contentDescription = null,
            modifier = Modifier.align(Alignment.Center),
            tint = AppTheme.colors.iconTint,
        )
    }
}
