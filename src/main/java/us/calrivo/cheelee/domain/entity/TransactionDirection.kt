/*
 * Marks a transaction as either a DEBIT or a CREDIT.
 */
package us.calrivo.cheelee.domain.entity

enum class TransactionDirection {

    DEBIT,
    CREDIT,

}
