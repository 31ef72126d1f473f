/*
 * Enumerates onboarding steps; value is a vararg array, though every entry passes exactly one
 * string.
 */
package us.calrivo.analytics.track

enum class OnBoarding(vararg val value: String) {
    Feed("CheeleeFeed"),
    Earn("EarnWithCheelee"),
    Market("Market"),
    Congratulations("Congratulations"),
    Glasses("Glasses"),
    ExternalWallet("ExternalWallet"),
    Attention("Attention"),
    Endurance("Endurance"),
    Strategy("Strategy")
}
