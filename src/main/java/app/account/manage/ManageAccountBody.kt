/*
 * Renders the account management bottom sheet from a ManageAccountState and turns taps into
 * AccountNavigation events passed to the caller's sendExternal callback. ManageAccountBody picks
 * which rows to show from the state's email and phone strings. It hands the read-only rows to two
 * private composables that share one layout: a weighted label with the value at the right edge.
 */
package app.account.manage

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.account.AccountNavigation
import app.account.ManageAccountState
import app.bottomsheet.BottomSheetLayout as BottomSheetLayoutElement
import app.compose.components.TextChevronClickableItem
import theme.ThemedSurface
import us.calrivo.R

@Composable
fun ManageAccountBody(sendExternal: (AccountNavigation) -> Unit, state: ManageAccountState) {
    BottomSheetLayoutElement(
        title = stringResource(id = R.string.account_title)
    ) {
        if (state.email.isBlank()) {
            TextChevronClickableItem(
                onItemClick = {
                    sendExternal(AccountNavigation.Dismiss)
                },
                text = R.string.account_email,
                textColor = ThemedSurface.componentTheme.textPrimary
            )
        } else {
            EmailElement(state.email, ThemedSurface.componentTheme.textPrimary)
        }
        // The phone row is left out entirely when the number is blank, so no empty value is shown.
        if (state.phoneNumber.isNotBlank()) {
            PhoneElement(state.phoneNumber, ThemedSurface.componentTheme.textPrimary)
        }
        // The logout row is always present and emits Close.
        TextChevronClickableItem(
            onItemClick = { sendExternal(AccountNavigation.Close) },
            text = R.string.account_logout,
            textColor = ThemedSurface.componentTheme.textPrimary
        )
        Spacer(modifier = Modifier.height(ThemedSurface.spacing.large))
    }
}

@Composable
private fun PhoneElement(phoneNumber: String, color: Color) {
    Row(
        modifier = Modifier.padding(ThemedSurface.spacing.contentPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the label all the width the value leaves over, so the value sits at the
        // right edge.
        Text(
            text = stringResource(R.string.account_phone),
            modifier = Modifier.weight(1f),
            color = color,
            style = ThemedSurface.typography.bodyRegular
        )
        // The value always uses the secondary text colour; the color argument only affects the
        // label.
        Text(
            text = phoneNumber,
            color = ThemedSurface.componentTheme.textSecondary,
            style = ThemedSurface.typography.bodyRegular
        )
    }
}

@Composable
private fun EmailElement(email: String, color: Color) {
    Row(
        modifier = Modifier.padding(ThemedSurface.spacing.contentPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.account_email),
            modifier = Modifier.weight(1f),
            color = color,
            style = ThemedSurface.typography.bodyRegular
        )
        Text(
            text = email,
            color = ThemedSurface.componentTheme.textSecondary,
            style = ThemedSurface.typography.bodyRegular
        )
    }
}
