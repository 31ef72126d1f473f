/*
 * Wraps two screen pieces as composable lambdas: one renders the password strength taken from the
 * state's validation entity, and the other shows a titled bottom sheet that lists the given
 * destinations.
 */
package app.twofa2

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.password3.PasswordCreateState
import publish.sheet.BottomSheetContent
import app.publish.sheet.StoreDestination
import app.ui.compose.applySystemBarColors
import app.ui2.renderPasswordStrength
import app.bottomsheet.BottomSheetLayout
import us.calrivo.R

/**
 * The lambda captures the state passed at creation, so a newer state needs a new lambda.
 */
internal fun passwordStrengthLambda(state: PasswordCreateState): @Composable () -> Unit = {
    renderPasswordStrength(strength = state.passwordValidationEntity.strength)
}

internal fun itemsBottomSheetLambda(items: List<StoreDestination>): @Composable () -> Unit = {
    applySystemBarColors(null)
    BottomSheetLayout(
        title = stringResource(R.string.common_how_to_strengthen),
        content = { BottomSheetContent(items = items) }
    )
}
