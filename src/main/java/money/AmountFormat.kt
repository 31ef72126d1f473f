package money

import app.session.AmountEntity

/**
 * Text of an amount as the challenge screens show it: the exact value without trailing zeros
 * (never in exponent form), followed by its currency code, as in "150.5 RUB".
 */
fun formatAmount(amount: AmountEntity): String =
    "${amount.value.stripTrailingZeros().toPlainString()} ${amount.currency}"
