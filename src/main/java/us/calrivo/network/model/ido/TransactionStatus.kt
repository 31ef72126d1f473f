/*
 * Status values for responses; with no fallback serializer, any other name fails decoding.
 */
package us.calrivo.network.model.ido

enum class TransactionStatus { DECLINED, PENDING, SUCCESS, CREATED }
