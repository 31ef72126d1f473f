/*
 * Singleton unchecked exception with no message or cause, shared by every throw.
 */
package us.calrivo.internal.coin.sell.domain

object ExchangeOffersNotFoundException : RuntimeException()
