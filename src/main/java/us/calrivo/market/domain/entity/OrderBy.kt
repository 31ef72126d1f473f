/*
 * Two sort directions, ascending and descending, as plain enum constants.
 */
package us.calrivo.market.domain.entity

enum class OrderBy {
    ASC,

    DESC
}
