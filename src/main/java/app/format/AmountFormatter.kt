package app.format

import us.calrivo.challenges.domain.ChallengeItem

/**
 * Text of a challenge reward: the exact amount without trailing zeros, followed by its currency
 * code, as in "150.5 USD".
 */
object AmountFormatter {

    fun format(reward: ChallengeItem.Reward): String =
        "${reward.amount.stripTrailingZeros().toPlainString()} ${reward.currency}"
}
