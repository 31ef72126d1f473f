/*
 * Names four transaction statuses: CREATED, PENDING, SUCCESS and DECLINED.
 */
package us.calrivo.cheelee.domain.entity

enum class TransactionStatusEntity {

    DECLINED,
    PENDING,
    SUCCESS,
    CREATED,

}
