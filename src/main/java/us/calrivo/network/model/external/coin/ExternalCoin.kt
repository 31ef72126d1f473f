/*
 * Names the assets that external coin transactions can report.
 */
package us.calrivo.network.model.external.coin

enum class ExternalCoin {
    USDT,
    BNB,
    CHEEL,
    LEE
}
