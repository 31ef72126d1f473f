package exchange

import java.math.BigDecimal

/**
 * Rate of a coin amount in the user's fiat currency, and that amount converted to fiat.
 */
data class FiatExchangeRateEntity(
    val exchangeRate: BigDecimal,
    val fiatAmount: BigDecimal,
)
