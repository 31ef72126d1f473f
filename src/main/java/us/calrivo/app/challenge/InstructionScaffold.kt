/*
 * Wraps the instructions body in a Material Surface that takes its shape from the theme's
 * bottom-sheet shape and its fill from the secondary background color.
 */
package us.calrivo.app.challenge

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import theme.ThemedSurface

@Composable
fun InstructionScaffold(fragment: InstructionFragment) {
    Surface(
        shape = ThemedSurface.shapes.bottomSheet,
        color = ThemedSurface.componentTheme.backgroundSecondary,
        content = {
            InstructionBody(fragment = fragment)
        }
    )
}
