/*
 * A plain enum of two constants with no fields or methods.
 */
package us.calrivo.support.domain

enum class SupportMethodEntity {
    TELEGRAM,
    EMAIL,
}
