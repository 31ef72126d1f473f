/*
 * Shows one instruction as a collapsible block whose title is always visible and toggles whether
 * the subtitle and descriptions are shown. The expanded flag lives only in this composable's
 * remembered state, so each instance starts collapsed.
 */
package app.instructions

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import theme.ThemedSurface

@Composable
fun InstructionItem(instruction: InstructionUiModel) {
    // Because the flag is remembered, it survives recomposition but resets when the item leaves
    // composition.
    var expanded by remember { mutableStateOf(false) }
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        InstructionTitle(title = instruction.title, expanded = expanded, onClick = { expanded = !expanded })
        // A null subtitle adds nothing, and a non-null subtitle is resolved as a string resource.
        if (instruction.subtitle != null) {
            AnimatedVisibility(visible = expanded) {
                Text(
                    text = stringResource(instruction.subtitle),
                    modifier = Modifier.padding(horizontal = ThemedSurface.palette.spacingLarge),
                    textAlign = TextAlign.Start,
                    style = ThemedSurface.spacing.body,
                )
            }
        }
        for (description in instruction.descriptions) {
            // Each description has its own animated wrapper, but all of them read the same flag,
            // so they expand and collapse together.
            AnimatedVisibility(visible = expanded) {
                InstructionDescriptionItem(description)
            }
        }
    }
}
