/*
 * Lists three coins, marks which of them can be sold and maps each one to an ExternalCoin.
 */
package us.calrivo.cheelee.domain.entity

enum class InnerCoin {

    LEE, CHEEL, USDT;

    /**
     * Only LEE returns true.
     */
    fun isSellEnabled(): Boolean = when (this) {
        LEE -> true
        CHEEL, USDT -> false
    }

    /**
     * Each maps to the ExternalCoin with the same name; BNB has no InnerCoin counterpart.
     */
    fun toExternalCoin(): ExternalCoin = when (this) {
        LEE -> ExternalCoin.LEE
        CHEEL -> ExternalCoin.CHEEL
        USDT -> ExternalCoin.USDT
    }

    /**
     * Returns the constant's name, for example "CHEEL".
     */
    fun toAnalyticsString(): String {
        return when (this) {
            LEE -> LEE.toString()
            CHEEL -> CHEEL.toString()
            USDT -> USDT.toString()
        }
    }
}
