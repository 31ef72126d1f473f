/*
 * Gives the two layout directions, vertical and horizontal, for payment method UI.
 */
package us.calrivo.paymentmethod.ui

enum class Orientation {
    VERTICAL, HORIZONTAL
}
