/*
 * Renders NavigationBar with the text "UI Kit", used as the top bar of UiKitScreen.
 */
package us.calrivo.coreui.kit

import androidx.compose.runtime.Composable
import navigation.bar.ui.NavigationBar

@Composable
internal fun UiKitScreenLambda1() {
    NavigationBar("UI Kit")
}
