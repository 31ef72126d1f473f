/*
 * Renders the age survey screen as a composable object, drawing everything from the given state
 * and forwarding user actions as events through the callbacks lambda. A weighted upper column
 * holds the title, description, date-of-birth input and note, while the next button and a trailing
 * spacer sit below it. The focus requester is handed to the input so focus can be requested from
 * outside.
 */
package app.jalranex

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import app.selection.ClickableInput
import app.survey.age.JalraNexState
import app.store.StoreLambda
import app.survey.age.JalraNexEvent
import app.time2.format2
import app.ui.button.DefaultButton
import theme.ThemedSurface
import us.calrivo.R
import us.calrivo.core.datetime.LocalDatePattern
import us.calrivo.ui.entity.button.ButtonState

/**
 * Implements a composable function type, so an instance can be passed wherever a composable lambda
 * is expected; it only reads its constructor values when invoked.
 */
internal class JalraNexLayoutContent(
    val state: JalraNexState,
    val callbacks: StoreLambda,
    val focusRequester: FocusRequester
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The outer column stacks from the top; the inner column's weight lets it take the height
        // left after the button and spacer are measured, which keeps the button at the bottom.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top
        ) {
            Column(
                modifier = Modifier.fillMaxSize().weight(1f)
            ) {
                // The spacers use theme spacing tokens, so gaps follow the theme rather than fixed
                // values.
                Spacer(modifier = Modifier.height(ThemedSurface.spacing.extraSmall))
                TextTitle()

                Spacer(modifier = Modifier.height(ThemedSurface.spacing.s))

                // survey description
                Text(
                    text = stringResource(R.string.age_survey_section_description),
                    modifier = Modifier.padding(horizontal = ThemedSurface.spacing.horizontalPadding).fillMaxWidth(),
                    style = ThemedSurface.typography.bodyRegular,
                    color = ThemedSurface.colors.textPrimary
                )
                Spacer(modifier = Modifier.height(ThemedSurface.spacing.medium))

                // age input
                val dateOfBirthFormatted = state.dateOfBirth?.let {
                    // A null date of birth becomes an empty value; otherwise the date is formatted
                    // with the day-month-year pattern.
                    it.format2(LocalDatePattern.DD_MM_YYYY)
                }
                    ?: ""
                // Derived from the next button's state, so the input's enabled flag follows that
                // button rather than a separate field.
                val isLoading = state.nextButtonState == ButtonState.LOADING
                // The input is opened by clicking, not by typing, and a click sends the Confirm
                // event; its focus highlight comes from state.hasFocus.
                ClickableInput(
                    modifier = Modifier.padding(horizontal = ThemedSurface.spacing.horizontalPadding).fillMaxWidth(),
                    value = dateOfBirthFormatted,
                    placeholder = stringResource(R.string.age_survey_section_date_of_birth_input_hint),
                    enabled = isLoading,
                    focusRequester = focusRequester,
                    onClick = { callbacks(JalraNexEvent.Confirm) },
                    isFocused = state.hasFocus
                )
                Spacer(modifier = Modifier.height(ThemedSurface.spacing.extraSmall))

                // Caption style and secondary colour set the note apart from the description above
                // it.
                Text(
                    text = stringResource(R.string.age_survey_section_note),
                    modifier = Modifier.padding(horizontal = ThemedSurface.spacing.horizontalPadding).fillMaxWidth(),
                    style = ThemedSurface.typography.captionRegular,
                    color = ThemedSurface.colors.textSecondary
                )
            }

            // Button
            DefaultButton(
                modifier = Modifier.fillMaxWidth().padding(horizontal = ThemedSurface.spacing.horizontalPadding),
                textRes = R.string.next,
                onClick = { callbacks(JalraNexEvent.Skip) },
                buttonState = state.nextButtonState,
            )

            // Keeps a small gap between the button and the bottom edge.
            Spacer(modifier = Modifier.height(ThemedSurface.spacing.extraSmall))
        }
    }

    /**
     * uppercase() in Kotlin uses invariant locale rules, so the title's casing does not change
     * with the device language.
     */
    @Composable
    private fun TextTitle() {
        Text(
            text = stringResource(R.string.age_survey_section_title).uppercase(),
            modifier = Modifier.padding(horizontal = ThemedSurface.spacing.horizontalPadding).fillMaxWidth(),
            style = ThemedSurface.typography.titleLargeCaps,
            color = ThemedSurface.colors.textPrimary
        )
    }
}
