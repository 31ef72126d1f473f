/*
 * Refreshes three paged lists together: each call sends the same LoadMorePaging.Refresh value to
 * the videos, users and challenges stores, in that order, each through its own StoreLambda.
 */
package app.ui.callbacks

import challenges.StoreChallenges
import paging.LoadMorePaging
import app.store.StoreLambda
import users.UsersLoadAction
import videos.StorePaging
import kotlin.Unit
import kotlin.jvm.functions.Function0

class VideosUsersChallengesSendAction(
    private val videosSendAction: StoreLambda,
    private val usersSendAction: StoreLambda,
    private val challengesSendAction: StoreLambda,
) : Function0<Unit> {

    override fun invoke() {
        val reload = LoadMorePaging.Refresh
        videosSendAction(StorePaging.LoadMoreAction(reload))
        usersSendAction(UsersLoadAction(reload))
        challengesSendAction(StoreChallenges.LoadAction(reload))
    }
}
