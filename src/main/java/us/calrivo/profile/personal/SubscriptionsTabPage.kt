/*
 * Lists the two subscription tabs; ordinals follow declaration order, SUBSCRIBERS first.
 */
package us.calrivo.profile.personal

enum class SubscriptionsTabPage {
    SUBSCRIBERS,
    SUBSCRIPTIONS,
}
