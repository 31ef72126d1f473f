/*
 * Wire form of a redirected item's type: serialization writes the SerialName strings, so renaming
 * a constant leaves the output unchanged, and mapFromDomain maps the domain type one-to-one.
 */
package us.calrivo.redirect.data.model.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import us.calrivo.redirect.domain.model.RedirectItemType

@Serializable
enum class RedirectItemTypeRequest {
    @SerialName("bto")
    BTO,

    @SerialName("avideo")
    AVIDEO
    ;

    companion object {
        fun mapFromDomain(
            model: RedirectItemType
        ): RedirectItemTypeRequest = when (model) {
            RedirectItemType.BTO -> BTO
            RedirectItemType.AVIDEO -> AVIDEO
        }
    }
}
