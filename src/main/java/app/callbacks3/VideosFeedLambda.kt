package app.callbacks3

import analytics.events.EventBuilder
import challenges.ChallengesState
import app.feed.action.QualityChangedClick
import app.paging.PagingState
import app.selection.SelectionEvent
import app.extensions.popBackStackSafely
import app.extensions.setNavResult
import app.videos.PagingEvent
import android.content.Context
import android.net.Uri
import androidx.camera.view.PreviewView
import androidx.compose.ui.text.input.TextFieldValue
import androidx.core.os.bundleOf
import kotlin.jvm.internal.Ref
import us.calrivo.app.main.android.MainActivity
import us.calrivo.app.simple.selection.SimpleSelectionFragment
import us.calrivo.coreui.compose.uicomponents.selection.SimpleSelectionUiEntity
import us.calrivo.user.video.domain.analytics.ViewSourceEntity
import us.calrivo.user.video.domain.model.UserVideoEntity
import us.calrivo.videofeed.controller.store.VideosFeedState

// Single-argument callbacks selected by kind
@Suppress("UNCHECKED_CAST")
class VideosFeedLambda(val kind: Int, val payload: Any?) : (Any?) -> Any? {
    /**
     * Each kind expects specific types for p1 and payload, and a wrong pairing throws
     * ClassCastException. The else branch handles every kind above 7.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> run {
                val it = p1 as UserVideoEntity
                // Predicate matching the video named by the RemoveItem event.
                it.id == (payload as PagingEvent.RemoveItem).videoId
            }

            1 -> run {

                val p = p1 as EventBuilder
                val p2 = payload as String

                with(p) {
                    name.append("BTO").action("AutoClosed")
                    param("bto_id", p2)
                }
                Unit
            }

            2 -> run {
                val p1 = p1 as ChallengesState
                val p2 = payload as PagingState
                // Only pagingState is replaced; every other field is copied as is.
                p1.copy(
                    pagingState = p2
                )
            }

            3 -> run {
                val p1 = p1 as SimpleSelectionUiEntity
                val p2 = payload as SimpleSelectionFragment
                // The selection is tracked with index 0 before the result is delivered.
                p2.analytics
                    .tracker
                    .track(
                        SelectionEvent(
                            p2.args.navArgs.analyticsEventName,
                            0,
                            p1
                        )
                    )

                val selectedItem =
                    p1

                // The result is keyed by selectionRequestId so the requesting screen can match it.
                // It is set before popping the back stack so it exists when that screen resumes.
                p2
                    .setNavResult(
                        bundleOf(
                            p2
                                .args.navArgs
                                .selectionRequestId to selectedItem
                        )
                    )

                p2
                    .popBackStackSafely()
                Unit
            }

            4 -> run {
                val p1 = p1 as Context
                val p2 = payload as Ref.ObjectRef<*>
                // The context is not used. The ref's element must already hold a PreviewView, or
                // the cast fails.
                p2.element as PreviewView
            }

            5 -> run {
                val p1 = p1 as TextFieldValue
                val p2 = payload as (TextFieldValue) -> Unit
                p2.invoke(p1)
            }

            6 -> run {
                val p = p1 as EventBuilder
                val p2 = payload as ViewSourceEntity

                with(p) {
                    name.append("Feed").append("Search").action("Tap")
                    param("source", p2.key)
                }
                Unit
            }

            7 -> run {
                val p1 = p1 as VideosFeedState
                val p2 = payload as QualityChangedClick
                // Only the quality setting changes; the rest of the feed state is kept.
                p1.copy(
                    videoQualityEntity = p2.videoQualityEntity,
                )
            }

            else -> run {
                val p1 = p1 as String
                val p2 = payload as MainActivity

                // p1 must be a URI string; Uri.parse does not validate it.
                p2.handleDeepLinkUri(
                    Uri.parse(p1)
                )
                Unit
            }
        }
    }
}
