/*
 * Navigation directions for the two-factor onboarding action, carrying a URL and a web link as the
 * destination's arguments.
 */
package app.twofa.navigation

import androidx.navigation.NavDirections
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import us.calrivo.app.R
import us.calrivo.entity.WebLinkEntity

data class ActionOpenOnboarding(
    val url: String,
    val webviewLink: WebLinkEntity
) : NavDirections {
    override val actionId: Int
        get() = R.id.action_open_twofa_onboarding

    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putString("url", this.url)
            // The check is on the class rather than the instance, so the same branch runs on every
            // call. A Parcelable link is stored under webview_link; otherwise a Serializable link
            // is stored there. A class with neither interface makes reading arguments throw.
            if (Parcelable::class.java.isAssignableFrom(WebLinkEntity::class.java)) {
                @Suppress("UNCHECKED_CAST")
                result.putParcelable("webview_link", this.webviewLink as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(WebLinkEntity::class.java)) {
                result.putSerializable("webview_link", this.webviewLink as Serializable)
            } else {
                throw UnsupportedOperationException(
                    WebLinkEntity::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
}
