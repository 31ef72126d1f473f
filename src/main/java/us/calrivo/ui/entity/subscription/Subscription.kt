/*
 * A two-constant enum; the trailing semicolon ends the constant list, and no members follow it.
 */
package us.calrivo.ui.entity.subscription

enum class Subscription {
    SUBSCRIBERS,
    SUBSCRIPTIONS;
}
