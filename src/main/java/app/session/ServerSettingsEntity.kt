/*
 * Default, minimum and maximum fund reward amounts, plus channel and support contacts.
 */
package app.session

data class ServerSettingsEntity(
    val fundDefaultReward: AmountEntity,
    val fundMinReward: AmountEntity,
    val fundMaxReward: AmountEntity,
    val telegramChannelUrl: String,
    val supportEmail: String,
)
