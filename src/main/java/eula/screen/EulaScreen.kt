/*
 * Composable that fills the available space and places AcceptEulaElement at the top-start corner,
 * inside StatelessContentScreen.
 */
package eula.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.eula.ui.AcceptEulaElement
import app.store.StoreLambda
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen

@Composable
fun Content(sendAction : StoreLambda) {

        StatelessContentScreen(
            content = {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {

                    // The store lambda is passed through unchanged, so whatever the element sends
                    // goes straight to the caller's store.
                    AcceptEulaElement(sendAction)
                }
            }
        )

}
