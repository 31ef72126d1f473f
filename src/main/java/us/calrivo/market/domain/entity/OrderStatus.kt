/*
 * Three order states: pending, succeeded or declined, carrying no data.
 */
package us.calrivo.market.domain.entity

enum class OrderStatus {
    PENDING, SUCCESS, DECLINED;

}
