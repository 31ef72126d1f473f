/*
 * Web view link kinds; only RefundInfo asks for a gradient background.
 */
package us.calrivo.webview.domain

enum class WebviewLinkEntity {
    TwoFa,
    RefundInfo;

    val isGradientBackground: Boolean
        get() = when (this) {
            TwoFa -> false
            RefundInfo -> true
        }
}
