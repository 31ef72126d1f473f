package datepicker.ui.dialog

import us.calrivo.R

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Shared label lambdas, built once, so every dialog that uses them passes the same lambda
 * instances.
 */
internal object DatePickerDialogElements {
    /**
     * Label content for a text button of the date picker dialog.
     */
    val textButtonContentLambda: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(id = R.string.comppickers_dialog_button),
        )
    }

    /**
     * Label content for the other text button of the date picker dialog.
     */
    val textButtonAltContentLambda: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(
                id = R.string.tokenrewards_see_earned_tokens_details,
            ),
        )
    }
}
