/*
 * Immutable value holder for a single link string, with data-class equality and copy.
 */
package app.link2

data class RegisterPaymentMethodEntity(
    val link: String
)
