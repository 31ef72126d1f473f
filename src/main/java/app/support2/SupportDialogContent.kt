/*
 * Builds the body of a support dialog as two tappable cards, one with a Telegram link and one with
 * email. Each card is the aliased TextBlock with a single TextChevronState row that holds a label,
 * a click callback and an icon. Themed spacers sit above, between and below the cards. Nothing is
 * stored here, and clicks go straight to the caller's lambdas.
 */
package app.support2

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.compose.components.TextChevronList as TextBlock
import us.calrivo.R
import app.compose.components.TextChevronState
import theme.ThemedSurface

/**
 * With no root container, the spacers and cards are emitted into the caller's layout, so they
 * stack vertically only inside a Column-like parent. The last gap uses bottomPadding, not
 * contentPadding.
 */
@Composable
fun SupportDialogContent(
    onTelegramClick: () -> Unit,
    onEmailClick: () -> Unit
) {
    // Spacer above
    Spacer(modifier = Modifier.height(ThemedSurface.palette.contentPadding))
    
    // Telegram link card
    TextBlock(
        Modifier.padding(
            horizontal = ThemedSurface.palette.contentPadding
        ),
        backgroundColor = ThemedSurface.componentTheme.backgroundTertiary,
        textColor = ThemedSurface.componentTheme.textPrimary,
        dividerColor = ThemedSurface.componentTheme.divider,
        chevronStates = listOf(
            TextChevronState(
                stringResource(R.string.support_telegram_link),
                onTelegramClick,
                R.drawable.vector_4076
            )
        )
    )
    
    // Spacer between
    Spacer(modifier = Modifier.height(ThemedSurface.palette.contentPadding))
    
    // Email link card
    TextBlock(
        Modifier.padding(
            horizontal = ThemedSurface.palette.contentPadding
        ),
        backgroundColor = ThemedSurface.componentTheme.backgroundTertiary,
        textColor = ThemedSurface.componentTheme.textPrimary,
        dividerColor = ThemedSurface.componentTheme.divider,
        chevronStates = listOf(
            TextChevronState(
                stringResource(R.string.support_email),
                onEmailClick,
                R.drawable.vector_3374
            )
        )
    )
    
    // Bottom spacer
    Spacer(modifier = Modifier.height(ThemedSurface.palette.bottomPadding))
}
