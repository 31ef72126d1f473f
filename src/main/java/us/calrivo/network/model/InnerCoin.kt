/*
 * Closed set of three coin constants, with ordinals following declaration order and USDT first.
 */
package us.calrivo.network.model

enum class InnerCoin {
    USDT, CHEEL, LEE
}
