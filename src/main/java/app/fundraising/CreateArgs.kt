/*
 * Holds title, description, start and end as longs, a BigDecimal amount, currency, and a nullable
 * card id.
 */
package app.fundraising

import java.math.BigDecimal

data class CreateArgs(
    val title: String,
    val description: String,
    val start: Long,
    val end: Long,
    val fund: BigDecimal,
    val currency: String,
    val cardId: String?,
)
