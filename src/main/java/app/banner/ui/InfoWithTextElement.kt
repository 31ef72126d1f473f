/*
 * Lays out a bold title over a regular paragraph in a full-width column, spaced by the theme's
 * spacing scale.
 */
package app.banner.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.ThemedSurface

/** A title over a paragraph, padded as InfoWithTextAndImageElement's text. */
@Composable
internal fun InfoWithTextElement(title: String, text: String) {
    // Only side padding is set, and nothing is added below the paragraph, so the following element
    // sets that gap.
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = ThemedSurface.spacing.medium)) {
        // The xLarge spacer gives the block its top gap.
        Spacer(modifier = Modifier.height(ThemedSurface.spacing.xLarge))
        Text(text = title, style = ThemedSurface.typography.bodyBold)
        // The title-to-paragraph gap matches the side padding.
        Spacer(modifier = Modifier.height(ThemedSurface.spacing.medium))
        Text(text = text, style = ThemedSurface.typography.bodyRegular)
    }
}
