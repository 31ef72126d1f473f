/*
 * Packs four unrelated zero-argument callbacks into one class keyed by kind, casting target and
 * payload on each call to the types that kind expects. Three kinds send a feed action or
 * navigation through a store lambda, while kind 2 fills a Koin scoped instance factory on demand.
 * The file-level suppressions allow access to non-public Koin members and allow the unchecked
 * generic casts.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.callbacks

import app.feed.action.BlockUserConfirmed
import app.feed.action.FeedIntent
import app.feed.action.ShowCommentsClick
import app.profile2.ProfileDestination
import app.profile2.navigate
import app.store.StoreLambda
import app.videoview.SystemCard.UserVideoCard
import app.session.MyProfileEntity
import org.koin.core.instance.ResolutionContext
import org.koin.core.instance.ScopedInstanceFactory
import us.calrivo.ui.entity.subscription.Subscription

/**
 * One zero-arg callback class shared by four callbacks; [kind] picks the one that runs.
 */
internal class FeedCallbackThunk(
    private val target: Any,
    private val kind: Int,
    private val payload: Any?,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            KIND_COMMENTS_CLICK -> {
                val onClick = target as StoreLambda
                val frame = payload as UserVideoCard
                onClick(ShowCommentsClick(frame.video))
            }

            KIND_FOLLOWERS_CLICK -> {
                val onClick =
                    target as StoreLambda
                // The followers click navigates to the profile's subscribers list instead of
                // sending a store action.
                val profile = payload as MyProfileEntity
                (onClick as (Any) -> Unit).navigate(ProfileDestination.Subscriptions(profile, Subscription.SUBSCRIBERS))
            }

            KIND_INVOKE_CREATOR -> {
                val factory = target as ScopedInstanceFactory<Any>
                val context = payload as ResolutionContext?
                // Creates the instance only once per scope id.
                if (!factory.isCreated(context)) {
                    // The context must be non-null whenever the instance is not yet created,
                    // because its scope id keys the saved value.
                    factory.saveValue(context!!.scope.id, factory.create(context))
                }
            }

            else -> {
                // Any kind other than 0, 1 and 2 confirms the block, passing on only the user id
                // from the dialog intent.
                val onClick = target as StoreLambda
                val intent =
                    payload as FeedIntent.ShowBlockUserDialogIntent
                onClick(BlockUserConfirmed(intent.userId))
            }
        }
    }

    companion object {
        const val KIND_COMMENTS_CLICK = 0
        const val KIND_FOLLOWERS_CLICK = 1
        const val KIND_INVOKE_CREATOR = 2
    }
}
