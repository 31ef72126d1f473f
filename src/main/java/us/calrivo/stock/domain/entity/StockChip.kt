/*
 * Lists the stock chip options, glasses and cases.
 */
package us.calrivo.stock.domain.entity

enum class StockChip {
    GLASSES,
    CASES
}
