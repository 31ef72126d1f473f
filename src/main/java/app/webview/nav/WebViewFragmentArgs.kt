/*
 * Holds the two navigation arguments of a web view screen and rebuilds them from a Bundle.
 * fromBundle reads the url string first, then the webview link object, and throws
 * IllegalArgumentException when either key is absent or maps to null. Before reading the link, it
 * checks that WebLinkEntity is Parcelable or Serializable and throws UnsupportedOperationException
 * otherwise.
 */
package app.webview.nav

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import us.calrivo.entity.WebLinkEntity
import java.io.Serializable

data class WebViewFragmentArgs(
    val url: String,
    val webviewLink: WebLinkEntity,
) : NavArgs {
    companion object {
        /**
         * @param bundle A [Bundle] containing the argument that will be held by the args
         * @return An instance of WebViewFragmentArgs unparceled from [bundle] that extends [NavArgs]
         */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
            val __url: String?
            bundle.classLoader = WebViewFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("url")) {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            // A key that is present but mapped to null still passes the containsKey check, so a
            // separate null check follows.
            __url = bundle.getString("url")
            if (__url == null) {
                throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
            }
            if (!bundle.containsKey("webview_link")) {
                throw IllegalArgumentException("Required argument \"webview_link\" is missing and does not have an android:defaultValue")
            }
            // This checks the class itself, not the stored value, so it throws on every call when
            // WebLinkEntity is neither type, even if the bundle holds a value.
            if (!Parcelable::class.java.isAssignableFrom(WebLinkEntity::class.java) &&
                !Serializable::class.java.isAssignableFrom(
                    WebLinkEntity::class.java,
                )
            ) {
                throw UnsupportedOperationException(WebLinkEntity::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            val __webviewLink: WebLinkEntity?
            __webviewLink = bundle.get("webview_link") as WebLinkEntity?
            if (__webviewLink == null) {
                throw IllegalArgumentException("Argument \"webview_link\" is marked as non-null but was passed a null value.")
            }
            return WebViewFragmentArgs(
                __url,
                __webviewLink,
            )
        }
    }
}
