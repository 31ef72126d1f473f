/*
 * Holds the support icon as one reusable composable lambda drawn from the help drawable. Its null
 * content description marks the icon as decorative.
 */
package app.ui.buttons

import us.calrivo.R

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

object SupportButtonHolder {

    // Icon shown inside the support button.
    val supportIconContent: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_help),
            contentDescription = null
        )
    }
}
