package us.calrivo.app.onboarding.challenge.accept.android

import ui.onboarding.OnBoardingItem
import us.calrivo.R

/**
 * Pages of the accept-challenge onboarding, in the order they are swiped: record a video, get
 * the viewers' votes, take the reward.
 */
class ChallengeContentProvider {

    fun getContent(): List<OnBoardingItem> = listOf(
        OnBoardingItem(R.raw.feed_onboarding_accept_1, R.string.onboarding_accept_item_1_description),
        OnBoardingItem(R.raw.feed_onboarding_accept_2, R.string.onboarding_accept_item_2_description),
        OnBoardingItem(R.raw.feed_onboarding_accept_3, R.string.onboarding_accept_item_3_description),
    )
}
