/*
 * Renders a prompt above a list of instruction items, on a panel whose top corners are rounded by
 * the screen padding. The prompt comes from a string resource id, and each entry is drawn by the
 * instruction item composable.
 */
package us.calrivo.instructionview.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.instructions.InstructionItem
import app.instructions.InstructionUiModel
import theme.ThemedSurface

@Composable
fun InstructionsScreen(
    aiPrompt: Int,
    instructions: List<InstructionUiModel>,
) {
    // Clip comes before background so the fill follows the rounded corners, and padding comes last
    // so it insets only the content, not the fill.
    Column(
        Modifier
            .clip(
                RoundedCornerShape(
                    topStart = ThemedSurface.dimens.screenPadding,
                    topEnd = ThemedSurface.dimens.screenPadding,
                )
            )
            .background(ThemedSurface.colors.backgroundPrimary)
            .padding(top = ThemedSurface.dimens.screenPadding)
    ) {
        // The fixed 70 dp side insets keep the centered prompt narrower than the list below it.
        Text(
            text = stringResource(aiPrompt),
            modifier = Modifier
                .padding(start = 70.dp, end = 70.dp, bottom = ThemedSurface.dimens.textSpacing)
                .fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = ThemedSurface.typography.bodyRegular,
        )
        // With index keys, inserting or removing an item shifts every later key, so any per-item
        // state stays with the slot, not with the instruction.
        LazyColumn {
            // Items are keyed by their position in the list
            itemsIndexed(instructions, key = { index, _ -> index }) { _, instruction ->
                InstructionItem(instruction)
            }
        }
    }
}
