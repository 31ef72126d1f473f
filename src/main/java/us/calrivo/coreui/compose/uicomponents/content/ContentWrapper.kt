/*
 * Makes a composable lambda an object that, when invoked, simply calls the lambda.
 */
package us.calrivo.coreui.compose.uicomponents.content

import androidx.compose.runtime.Composable

class ContentWrapper(val content: @Composable () -> Unit) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        content()
    }
}
