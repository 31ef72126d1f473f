/*
 * Exception with no message or cause, so callers can tell it apart only by its type.
 */
package us.calrivo.external.coin.transfer.domain.entity

class TransferDeclinedException: Exception()
