/*
 * Defines the two tab pages, each tied to the string resource for its tab title.
 */
package us.calrivo.app.subscriptionscontainer.android

import androidx.annotation.StringRes
import us.calrivo.R

enum class SubscriptionsTabPage(@StringRes val stringId: Int) {
    SUBSCRIBERS(R.string.subscribers_tab_subscribers_title),
    SUBSCRIPTIONS(R.string.on_user_subscriptions_tab_subscribers_title)
}
