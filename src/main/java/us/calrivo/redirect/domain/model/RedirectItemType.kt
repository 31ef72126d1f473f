/*
 * Names the two kinds of item a redirect can point to.
 */
package us.calrivo.redirect.domain.model

enum class RedirectItemType {
    BTO,
    AVIDEO
}
