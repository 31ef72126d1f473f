/*
 * Holds a username and two composable slots; invoking it renders ProfileTopBar with those three
 * values.
 */
package app.profile4

import androidx.compose.runtime.Composable

internal class ProfileAvatarViewContent(val username: String, val content: @Composable () -> Unit, val sideContent: @Composable () -> Unit) {

    @Composable
    operator fun invoke() {
        ProfileTopBar(username, content, sideContent)
    }

}
