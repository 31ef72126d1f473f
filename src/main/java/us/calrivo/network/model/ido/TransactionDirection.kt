/*
 * Direction values for responses; only these two names decode, and there is no fallback.
 */
package us.calrivo.network.model.ido

enum class TransactionDirection { DEBIT, CREDIT }
