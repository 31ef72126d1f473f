/*
 * Single shared instance with no message; its stack trace is captured once.
 */
package us.calrivo.cheelee.domain.entity.exceptions

object ExchangeRatesExpiredException : RuntimeException()
