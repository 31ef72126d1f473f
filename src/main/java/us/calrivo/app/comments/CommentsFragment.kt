/*
 * Shows the comments screen in a bottom sheet that opens fully expanded with no dimming behind it.
 * The navigation arguments and a store injected from a lifecycle-bound scope are handed to
 * CommentsScreen, and each navigation event the screen emits becomes a fragment navigation call.
 * When the sheet is dismissed, the comment count held in the store's current state is set as the
 * navigation result under the key "result".
 */
package us.calrivo.app.comments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.di4.CommentsFragmentArgs
import app.modules.CommentNavigation
import app.modules.CommentAction
import app.modules.CommentsState
import app.mvi.Action
import compose.AppStoreLauncher as setContent
import navigation2.ActionGlobalOtherUserNav as OtherUserNavAction
import app.navigation2.ReportFragmentAction
import app.extensions.navigateTo
import app.extensions.popBackStackSafely
import app.extensions.setNavResult
import app.store.JetpackStatefulStore
import androidx.navigation.ActionOnlyNavDirections as NavAction
import androidx.navigation.NavArgsLazy
import org.koin.core.scope.Scope
import timer.LifecycleDelegate
import theme.AppTheme
import us.calrivo.app.R
import us.calrivo.comments.ui.CommentsScreen
import us.calrivo.report.domain.ComplaintObject

class CommentsFragment : BottomSheetDialogFragment() {

    private val navArgs by NavArgsLazy(CommentsFragmentArgs::class) {
        // Arguments are parsed on first read of navArgs, so a fragment opened without arguments
        // fails there with IllegalStateException rather than at construction.
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }
    private val scope: Scope by LifecycleDelegate { lifecycle }

    // The scope is resolved while the fragment is constructed; the store itself is created on first use.
    private val store: JetpackStatefulStore<Action, CommentsState, CommentAction> by scope.inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Applies the comments dialog theme.
        setStyle(STYLE_NORMAL, R.style.PterodactylCommentsThemeOverlay)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = setContent {
        AppTheme.ThemedSurface {
            // Reading navArgs inside the composable defers argument parsing to the first
            // composition.
            val args = navArgs
            CommentsScreen(
                args.inputEnabled,
                args.videoId,
                args.authorId,
                args.commentsCount,
                args.recommendationId,
                args.viewSource,
                store,
                {
                    when (it) {
                        // Back (sent once a blocked video's snackbar is done) leaves the sheet: the
                        // graph's action of this id pops it.
                        CommentNavigation.Back -> navigateTo(NavAction(R.id.user_archive_navigation))
                        is CommentNavigation.OpenReportScreen -> navigateTo(ReportFragmentAction(ComplaintObject.Comment, it.commentId))
                        // Close simply pops this entry, unlike Back, which goes through a graph
                        // action.
                        CommentNavigation.Close -> popBackStackSafely()
                        is CommentNavigation.OpenUserProfile -> navigateTo(OtherUserNavAction(it.userId))
                    }
                }
            )
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            // A dim amount of 0 leaves the content behind the sheet at full brightness.
            window?.setDimAmount(0f)

            behavior.apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                // With skipCollapsed, dragging down hides the sheet instead of stopping at the
                // collapsed peek height.
                skipCollapsed = true
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // The count comes from the store's latest state rather than from args.commentsCount, so
        // the caller receives the value held at dismissal.
        val commentsCount = (store.stateObservable.state as CommentsState).commentsCount
        setNavResult(bundleOf("result" to commentsCount))
    }

    companion object
}
