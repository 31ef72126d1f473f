/*
 * Singleton unchecked exception for a blocked exchange; every throw reuses one instance.
 */
package us.calrivo.internal.coin.sell.domain

object ExchangeBlockedException : RuntimeException()
