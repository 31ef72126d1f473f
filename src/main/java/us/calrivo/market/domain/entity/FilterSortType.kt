/*
 * Lists the two price orderings a market listing can use.
 */
package us.calrivo.market.domain.entity

enum class FilterSortType {
    PriceAsc,
    PriceDesc
}
