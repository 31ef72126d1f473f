package app.ui.twofa

import app.store.StoreLambda
import app.compose.components.TextChevronClickableItem
import app.compose.content.ComposableContent3
import app.onboarding3.OnboardingClick
import app.onboarding3.SessionEvents
import app.onboarding3.ToggleAction
import app.twofa.contract.BrateNexInfo
import us.calrivo.twofa.controller.settings.PinState
import app.ui.switches.TextSwitchItem
import theme.ThemedSurface
import androidx.compose.runtime.Composable
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.clickable
import java.util.Locale
import us.calrivo.R

/**
 * Renders the two-factor settings body into a column. State comes only from state; user actions go
 * out two ways: host gets store actions (OnboardingClick, ToggleAction) and onEvent gets
 * SessionEvents.
 */
class TwoFaSettingsBodyContent(
    private val host: StoreLambda,
    private val state: BrateNexInfo,
    private val onEvent: (SessionEvents) -> Unit,
) : ComposableContent3 {
    @Composable
    override fun invoke(scope: ColumnScope) {
        Spacer(
            modifier = Modifier.height(
                ThemedSurface.getSpacing().contentPadding
            )
        )

        // Centered clickable row with an icon and an upper-cased label
        val clickModifier = with(scope) {
            // align(Alignment.CenterHorizontally) is a ColumnScope extension, so the modifier is
            // built inside with(scope). clickable comes after padding, so the horizontal padding
            // is outside the tappable area.
            Modifier
                .padding(horizontal = ThemedSurface.getSpacing().contentPadding)
                .align(Alignment.CenterHorizontally)
        }.clickable {
            // The info row sends to the store through host, not through onEvent like the items
            // below.
            host(OnboardingClick)
        }

        Row(
            modifier = clickModifier,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The description is null because the label next to the icon already says what the row
            // is for.
            Icon(
                painter = painterResource(us.calrivo.R.drawable.ic_email),
                contentDescription = null,
                tint = ThemedSurface.getPalette().iconTint
            )

            Spacer(
                modifier = Modifier.width(
                    ThemedSurface.getSpacing().iconSpacing
                )
            )

            // Locale.ROOT makes the upper-casing the same on every device, whatever its locale.
            Text(
                text = stringResource(R.string.two_fa_settings_how_it_works).uppercase(Locale.ROOT),
                style = ThemedSurface.getTypography().captionBold.copy(
                    color = ThemedSurface.getPalette().labelColor
                )
            )
        }

        Spacer(
            modifier = Modifier.height(
                ThemedSurface.getSpacing().sectionSpacing
            )
        )

        // The switch is controlled: it always shows state.isPinEnabled. The callback ignores the
        // new Boolean and only sends ToggleAction, so the switch moves only after the store
        // changes state.
        TextSwitchItem(
            modifier = Modifier.padding(
                horizontal = ThemedSurface.getSpacing().contentPadding
            ),
            textResource = R.string.two_fa_settings_switch,
            // The store decides what the flip leads to (ChangeTwoFAStatusSideEffect).
            onSwitchChanged = { _: Boolean ->
                host(ToggleAction)
            },
            // isPinEnabled holds whether two-factor is on (InitializeScreenSideEffect).
            switchState = state.isPinEnabled,
        )

        Spacer(
            modifier = Modifier.height(
                ThemedSurface.getSpacing().itemSpacing
            )
        )

        // The disable item shows only while two-factor is on, and it sits above the PIN item.
        if (state.isPinEnabled) {
            TextChevronClickableItem(
                text = R.string.two_fa_settings_disable,
                onItemClick = { onEvent(SessionEvents.TwoFASettingsActionDisable) },
            )
        }

        // Show Create PIN or Update PIN button based on state
        when (state.pinState) {
            // The Boolean tells the PIN screen which mode to open: false here for create, true
            // below for update.
            PinState.CreateAvailable -> {
                TextChevronClickableItem(
                    text = us.calrivo.R.string.security_create_pin,
                    onItemClick = { onEvent(SessionEvents.OpenPinCodeScreen(false)) },
                )
            }

            // For any other PinState value, the else branch shows no PIN item at all.
            PinState.UpdateAvailable -> {
                TextChevronClickableItem(
                    text = us.calrivo.R.string.security_update_pin,
                    onItemClick = { onEvent(SessionEvents.OpenPinCodeScreen(true)) },
                )
            }

            else -> {
            }
        }
    }
}
