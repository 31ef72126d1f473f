/*
 * Lists four coins and gives each one an analytics label.
 */
package us.calrivo.cheelee.domain.entity

enum class ExternalCoin {

    BNB, LEE, CHEEL, USDT;

    /**
     * Each label equals the constant's name; for example, USDT gives "USDT".
     */
    fun toAnalyticsString(): String {
        return when (this) {
            BNB -> BNB.toString()
            LEE -> LEE.toString()
            CHEEL -> CHEEL.toString()
            USDT -> USDT.toString()
        }
    }
}
