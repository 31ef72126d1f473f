/*
 * Renders a scrollable survey step where the user picks a gender from a radio list and then moves
 * on. The class holds the screen state and two callbacks, and Content lays out a header, a title,
 * a radio group built from every Gender entry, and a next button. Each radio item carries its
 * entry's index as text, so a choice is mapped back to its Gender and passed to onSelect. The
 * button calls onNext.
 */
package app.eventhandler

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.button.DefaultButton as Button
import us.calrivo.survey.R
import app.radio.RadioGroup
import app.radio.RadioItem
import app.extensions.getGenderLabel
import theme.ThemedSurface
import us.calrivo.entity.Gender
import survey.SurveyGenderState

/**
 * Nothing here stores the selection, so the chosen Gender lives only wherever the caller's
 * onSelect puts it.
 */
internal class GenderSurveyBody(
    private val uiState: SurveyGenderState,
    private val onNext: () -> Unit,
    private val onSelect: (Gender) -> Unit,
    private val context: Context
) {

    @Composable
    fun Content() {
        // This full-width modifier is shared by the texts, the radio group and the button, so they
        // all span the padded column.
        val modifier = Modifier.fillMaxWidth()

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = ThemedSurface.spacing.horizontalPadding)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top
        ) {
            Spacer(modifier = Modifier.height(ThemedSurface.spacing.medium))

            // The header string is upper-cased when it is shown.
            Text(
                text = stringResource(R.string.survey_option_header1).uppercase(),
                modifier = modifier,
                color = ThemedSurface.colors.textPrimary,
                style = ThemedSurface.typography.bodyRegular
            )

            Spacer(modifier = Modifier.height(ThemedSurface.spacing.s))

            Text(
                text = stringResource(R.string.survey_option_title1),
                modifier = modifier,
                color = ThemedSurface.colors.textPrimary,
                style = ThemedSurface.typography.titleLargeCaps
            )

            Spacer(modifier = Modifier.height(ThemedSurface.spacing.large))

            // Items follow the Gender.entries order. For example, the third entry gets the value
            // "2", which the selection handler turns back into Gender.entries[2].
            val genderList = Gender.entries.mapIndexed { index, gender ->
                RadioItem.Simple(gender.getGenderLabel(), index.toString())
            }

            // The chosen item's value is read back as its Gender entry.
            RadioGroup(modifier = modifier, items = ArrayList(genderList), onSelect = { onSelect(Gender.entries[it.toInt()]) })

            // Pushes the button to the bottom of the column
            Spacer(modifier = Modifier.weight(1f))

            // The button's state comes from uiState.nextButtonState, so whether the user may go on
            // is decided outside this class.
            Button(
                modifier = modifier,
                textRes = R.string.button_next,
                onClick = onNext,
                buttonState = uiState.nextButtonState
            )

            // This leaves a small margin below the button at the end of the scrolled content.
            Spacer(modifier = Modifier.height(ThemedSurface.spacing.small))
        }
    }
}
