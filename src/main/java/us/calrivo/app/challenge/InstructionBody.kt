/*
 * Renders the instructions content from the fragment's view model in a themed surface; the
 * trailing () invokes the composable that InstructionsScreenContent returns.
 */
package us.calrivo.app.challenge

import androidx.compose.runtime.Composable
import app.instructions.InstructionsScreenContent
import theme.ThemedSurface

@Composable
fun InstructionBody(
    fragment: InstructionFragment
) = ThemedSurface.RenderSurface { InstructionsScreenContent(fragment.viewModel)() }
