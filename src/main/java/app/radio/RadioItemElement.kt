/*
 * Renders one radio-list choice as a full-width row with an optional image, a label and a radio
 * toggle at the end. No selection state is kept here: both the row click and the toggle click pass
 * the item to onChangeState, and the caller supplies the state back, through isSelectedItem for
 * the row's semantics and through equality with selectedValue for the drawn radio.
 */
package app.radio

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import app.image2.UrlImage
import theme.ThemedSurface

@Composable
fun RadioItemElement(
    imageModel: Any?, item: RadioItem, modifier: Modifier,
     isSelectedItem: (RadioItem) -> Boolean, onChangeState: (RadioItem) -> Unit,
    selectedValue: RadioItem?
) {
    // Shared between the row's selectable and the toggle button
    val mutableInteractionSource = remember {
        MutableInteractionSource()
    }
    // With indication null the row draws no press effect of its own, but its presses still go into
    // the shared source that the toggle button also receives.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = ThemedSurface.spacing.horizontalPadding)
            .selectable(
                selected = (isSelectedItem(item)),
                onClick = { onChangeState(item) },
                role = Role.RadioButton,
                interactionSource = mutableInteractionSource,
                indication = null
            )

    ) {
        // When imageModel is null, both the image and its spacer are skipped, so the label starts
        // right at the horizontal padding.
        imageModel?.let {
            UrlImage(
                imageModelProvider = { imageModel }, modifier = Modifier.size(ThemedSurface.spacing.iconSize),
                placeholder = { }
            )
            Spacer(modifier = Modifier.size(ThemedSurface.spacing.small))
        }
        // Weight 1f gives the label all leftover width, which pins the toggle to the row's end.
        Text(
            text = item.value,
            modifier = Modifier.weight(1f),
            style = ThemedSurface.typography.bodyRegular,
            color = ThemedSurface.palette.textPrimary
        )
        Spacer(modifier = Modifier.size(ThemedSurface.spacing.medium))
        // The checked state comes from equality with selectedValue rather than isSelectedItem, and
        // the inner RadioButton has a null onClick, so only the toggle handles clicks; clicking an
        // already-checked item still calls onChangeState.
        IconToggleButton(
            checked = selectedValue == item,
            onCheckedChange = {
                onChangeState(item)
            },
            modifier = Modifier
                .size(ThemedSurface.spacing.iconSize),
            content = {
                RadioButton(selected = selectedValue == item, onClick = null)
            }, interactionSource = mutableInteractionSource
        )
    }
}
