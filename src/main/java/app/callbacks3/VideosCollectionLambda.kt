/*
 * Bundles unrelated single-argument callbacks into one class: kind picks the branch, payload holds
 * the captured value, and each branch casts p1 and payload to its expected types, so a wrong
 * pairing throws ClassCastException.
 */
package app.callbacks3

import analytics.events.EventBuilder
import app.adapter.ItemsAdapter
import challenges.ChallengesAction
import app.di.coreModules
import app.di.featureModules
import app.repository.api.RepositoryList
import app.player.ExoPlayerDisposable
import app.extensions.showStringRes
import app.videos.VideosState
import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinApplication
import org.koin.core.logger.Level
import us.calrivo.app.profile.edit.EditProfileFragment
import us.calrivo.challenges.domain.ChallengeItem
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.user.video.domain.model.UserVideoEntity

// Single-argument callbacks selected by kind
@Suppress("UNCHECKED_CAST")
class VideosCollectionLambda(val kind: Int, val payload: Any?) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> run {
                val p1 = p1 as VideosState
                val p2 = payload as RepositoryList<UserVideoEntity>

                // Returns a new state instead of mutating p1, passing the payload list to
                // appendItems with clearAndAppend set.
                p1.copy(
                    contentState = p1
                        .contentState
                        .appendItems(
                            items = p2,
                            clearAndAppend = true
                        ),
                )
            }

            // Ignores p1 and runs the captured callback.
            1 -> run {

                (payload as () -> Unit)
                    .invoke()
            }

            2 -> run {
                val p = p1 as EventBuilder
                val p2 = payload as String

                with(p) {
                    // Names the event BTO with the Appear action and tags it with the payload as
                    // bto_id.
                    name.append("BTO").action("Appear")
                    param("bto_id", p2)
                }
                Unit
            }

            3 -> run {
                val it = payload as ExoPlayer

                ExoPlayerDisposable(
                    player = it
                )
            }

            4 -> run {
                val p2 = payload as EditProfileFragment

                // requireView throws if the fragment has no view at this point.
                p2
                    .requireView()
                    .showStringRes(
                        id = R.string.title_whoops,
                        snackbarType = SnackbarType.NEGATIVE
                    )
                Unit
            }

            5 -> run {
                val p1 = p1 as ChallengeItem
                val p2 = payload as ChallengesAction.ChallengeSelected
                // A predicate matching the item whose id equals the selected challenge's id.
                p1.id == p2.challengeId
            }

            6 -> run {
                val p2 = payload as Context
                val p1 = p1 as KoinApplication

                // Sets error-level logging, the Android context, override permission and the
                // combined core and feature modules on the Koin application.
                p1.also {
                    it.androidLogger(Level.ERROR)
                    it.androidContext(p2)
                    it.allowOverride(true)
                    it.modules(coreModules + featureModules)
                }
                Unit
            }

            else -> run {
                // Every unlisted kind lands here: p1 is an adapter position, and the id of the
                // item at that position is passed to the adapter's click callback.
                val p1 = p1 as Int
                val p2 = payload as ItemsAdapter
                p2.onItemClicked.invoke(
                    p2
                        .itemAt(p1)
                        .id
                )
            }
        }
    }
}
