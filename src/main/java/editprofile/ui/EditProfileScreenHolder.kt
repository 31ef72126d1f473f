package editprofile.ui

import androidx.compose.runtime.Composable

// Shared composable content that renders nothing.
object EditProfileScreenHolder {
    /**
     * One shared instance, so every reference gets the same empty lambda.
     */
    val Content: @Composable () -> Unit = {}
}
