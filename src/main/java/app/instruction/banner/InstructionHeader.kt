/*
 * Draws a full-width, fixed-height banner header from an InstructionHeaderState. It paints a solid
 * header colour, adds an optional stretched background image on top of it, and then places the
 * image with the title above both, all centred. The state supplies every resource and colour; only
 * the horizontal text padding comes from the theme.
 */
package app.instruction.banner

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.text2.TextWithRelativeWidth
import theme.ThemedSurface

/**
 * Height in dp. It is converted with .dp below, so 172f gives a 172 dp header.
 */
internal val headerHeight: Float = 172f

@Composable
fun InstructionHeader(
    state: InstructionHeaderState,
    modifier: Modifier = Modifier
) {
    with(state) {
        // This is false whenever headerBackgroundRes is null, and then only the solid colour is
        // drawn.
        val enabled = headerBackgroundRes != null
        Box(
            modifier = modifier
                .fillMaxWidth()
                .height(headerHeight.dp)
                .background(headerBackgroundColor)
                .composed {
                    // Draws the header background image only when one is set
                    if (enabled) {
                        // painterResource is composable, which is why this runs inside composed.
                        // FillBounds stretches the picture to the full width and 172 dp height,
                        // ignoring its aspect ratio. Because it comes after background in the
                        // chain, it is painted over the colour.
                        headerBackgroundRes?.let {
                            paint(
                                painter = painterResource(it),
                                contentScale = ContentScale.FillBounds
                            )
                        } ?: this
                    } else {
                        this
                    }
                }
        ) {
            // With contentDescription set to null, accessibility services treat the image as
            // decorative.
            Image(painter = painterResource(imageRes), contentDescription = null, modifier = Modifier.align(Alignment.Center))
            // The title is centred across the header's width, over the image.
            Column(Modifier.align(Alignment.Center)) {
            TextWithRelativeWidth(
                modifier = Modifier
                    .padding(horizontal = ThemedSurface.palette.horizontalPadding),
                rid = titleRes,
                color = titleColor
            )
            }
        }
    }
}
