/*
 * Pairs a currency string with a BigDecimal value as one money amount.
 */
package app.session

import java.math.BigDecimal

data class AmountEntity(
    val currency: String,
    val value: BigDecimal
)
