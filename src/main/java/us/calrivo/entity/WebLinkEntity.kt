package us.calrivo.entity

/**
 * Web pages the app links to by an id.
 */
enum class WebLinkEntity {
    TwoFa
}
