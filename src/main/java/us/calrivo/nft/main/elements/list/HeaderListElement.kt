/*
 * A header element that only needs items; every other property has a default.
 */
package us.calrivo.nft.main.elements.list

import header.HeaderElement

/**
 * Data class equality compares the callback lambdas by reference, so copies with new lambdas are
 * unequal.
 */
internal data class HeaderListElement(
    override val id: UID? = null,
    override val items: ListElement,
    override val title: String? = null,
    override val showBackButton: Boolean = false,
    override val onAccountClick: (() -> Unit)? = null,
    override val onBackClick: (() -> Unit)? = null,
) : HeaderElement()
