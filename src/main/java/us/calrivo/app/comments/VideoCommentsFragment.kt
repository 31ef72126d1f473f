/*
 * A bottom sheet dialog that loads, lists and posts comments for one media item through a view
 * model scoped to the fragment's lifecycle. The view model is built from the media and owner ids
 * in the navigation args. The fragment sends load, send, like and delete actions through dispatch
 * and redraws its views from the state stream. A separate event stream drives navigation,
 * snackbars and clearing the input. On dismissal the latest comment count is handed back as a
 * navigation result, which readResult reads from the caller's side.
 */
package us.calrivo.app.comments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bundles.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import commentlist.CommentsAdapter
import commentstate.VideoCommentsAction
import commentstate.VideoCommentsEvent
import databinding.FragmentVideoCommentsBinding
import directions.ActionToProfile
import directions.ActionToReport
import labels.PlaceholderAction.ActionButton
import labels.TextLabel.SimpleStringLabel
import org.koin.androidx.viewmodel.scope.viewModel
import org.koin.core.parameter.parametersOf
import paging.PageConfiguration
import us.calrivo.core.ScopeReadOnlyProperty
import us.calrivo.coreui.FragmentViewBindingDelegate
import us.calrivo.coreui.extension.navigateBackTo
import us.calrivo.coreui.extension.navigateTo
import us.calrivo.coreui.extension.setNavigationResult
import us.calrivo.coreui.extension.showBottomNav
import us.calrivo.report.ui.ReportType
import videocomments.VideoCommentsFragmentArgs
import videocomments.VideoCommentsViewModel
import views.hideKeyboard
import views.setInputEnabled

/**
 * A bottom sheet showing the comments on the specified media
 */
class VideoCommentsFragment : BottomSheetDialogFragment() {

    /**
     * readResult uses the same "result" key that onDismiss writes. Bundle.getLong gives 0 when
     * that key is absent.
     */
    companion object {
        /**
         * Obtains the result of the interaction within [VideoCommentsFragment]
         *
         * @param bundle the bundle from the result
         * @return the number of comments within [VideoCommentsFragment]
         */
        fun readResult(bundle: Bundle) = bundle.getLong("result")
    }

    /**
     * The args hold the media and owner ids, the comment id paging starts from, and whether
     * commenting is allowed.
     */
    private val args by navArgs<VideoCommentsFragmentArgs>()

    /**
     * Binds the root returned by onCreateView, so it is only usable between onViewCreated and the
     * view's destruction.
     */
    private val binding: FragmentVideoCommentsBinding by FragmentViewBindingDelegate(this) { view -> FragmentVideoCommentsBinding.bind(view) }

    private val scope by ScopeReadOnlyProperty { lifecycle }

    /**
     * The media and owner ids reach the view model's constructor as Koin parameters, resolved
     * inside the lifecycle-bound scope.
     */
    private val viewModel: VideoCommentsViewModel by scope.viewModel(this, parameters = { parametersOf(args.mediaId, args.ownerId) })

    /**
     * Resolved from the same scope as the view model, so one adapter instance lives as long as
     * that scope.
     */
    private val adapter: CommentsAdapter by scope.inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each state emission resets every view, so no visibility from an earlier state carries
        // over.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            binding.progress.isVisible = state.isLoading
            binding.recycler.isVisible = state.isContentVisible
            binding.viewMessagePlaceholder.isVisible = state.isEmpty
            // The placeholder text is only written while the list is empty.
            if (state.isEmpty) {
                binding.viewMessagePlaceholder.showMessage(
                    messageText = SimpleStringLabel(us.calrivo.R.string.media_comments_view_no_comments_description),
                    actionText = SimpleStringLabel(us.calrivo.R.string.media_comments_view_no_comments_message)
                )
            }
            binding.viewMessagePlaceholderError.isVisible = state.isError
            if (state.isError) {
                binding.viewMessagePlaceholderError.showMessage(
                    messageText = SimpleStringLabel(us.calrivo.R.string.media_comments_view_network_error_title),
                    actionText = SimpleStringLabel(us.calrivo.R.string.media_comments_view_load_error),
                    actionButton = ActionButton(
                        labelRes = us.calrivo.R.string.global_view_refresh_button,
                        onCLick = {
                            viewModel.dispatch(
                                VideoCommentsAction.LoadComments(PageConfiguration(args.lastCommentId, null, 20))
                            )
                        }
                    )
                )
            }
            adapter.submitList(state.comments)
            // Both the state and the navigation flag must allow input. When the args disable
            // commenting, the field stays hidden whatever the state says.
            binding.inputComment.isVisible = state.isCommentInputVisible && args.isCommentingEnabled
            // Turns input off while a send is in flight, so another send cannot start until the
            // state clears isSendingComment.
            binding.inputComment.setInputEnabled(!state.isSendingComment)
            // commentCount is a Long narrowed to Int. It picks the plural form and fills the
            // number, so a count of 1 selects the singular title.
            binding.textTitle.setText(resources.getQuantityString(us.calrivo.R.plurals.media_comments_title, state.commentCount.toInt(), state.commentCount.toInt()))
        }
        viewModel.events.observe(viewLifecycleOwner) { event ->
            when (event) {
                is VideoCommentsEvent.OpenProfile -> {
                    navigateTo(ActionToProfile(event.userId))
                }
                is VideoCommentsEvent.ScrollTo -> binding.recycler.q0(event.position)
                is VideoCommentsEvent.ClearInput -> binding.inputComment.text?.clear()
                // Returns to the existing profile destination on the back stack instead of pushing
                // a new profile screen.
                VideoCommentsEvent.OpenOwnProfile -> {
                    navigateBackTo(us.calrivo.R.id.profile_nav)
                }
                VideoCommentsEvent.ShowBottomNav -> {
                    // Both callbacks are empty, so nothing runs when the bottom nav shows.
                    showBottomNav({ }, { })
                }
                VideoCommentsEvent.GenericError -> {
                    R0().hideKeyboard()
                    showSnackbar(resources.getString(us.calrivo.R.string.media_comments_message_some_error))
                }
                VideoCommentsEvent.MediaForbidden -> {
                    R0().hideKeyboard()
                    showSnackbar(resources.getString(us.calrivo.R.string.media_comments_view_media_forbidden))
                }
                VideoCommentsEvent.CommentActionBlocked -> {
                    R0().hideKeyboard()
                    showSnackbar(resources.getString(us.calrivo.R.string.media_comments_message_comment_action_blocked))
                }
                VideoCommentsEvent.NetworkError -> {
                    R0().hideKeyboard()
                    showSnackbar(resources.getString(us.calrivo.R.string.media_comments_view_network_error_description))
                }
                is VideoCommentsEvent.ReportComment -> {
                    navigateTo(ActionToReport(ReportType.ReportComment(event.commentId)))
                }
            }::class
        }
        // Makes the sheet at least 60% of the display height
        binding.root.minHeight = (requireActivity().windowManager.defaultDisplay.height * 0.6).toInt()
        adapter.apply {
            // Each clicked view's tag must be a Long comment id. Any other tag makes the cast
            // throw.
            onDeleteClickListener = View.OnClickListener {
                viewModel.dispatch(VideoCommentsAction.DeleteComment(it.tag as Long))
            }
            onLikeClickListener = View.OnClickListener {
                viewModel.dispatch(VideoCommentsAction.LikeComment(it.tag as Long))
            }
        }
        binding.recycler.adapter = adapter
        // The reverse-layout flag is true, so the first list item is drawn at the bottom next to
        // the input.
        binding.recycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, true).apply { s1(true) }
        // Any editor action sends the whole current text, and returning true consumes the action.
        // The text is cleared only when a ClearInput event arrives.
        binding.inputComment.setOnEditorActionListener { textView, _, _ ->
            viewModel.dispatch(VideoCommentsAction.SendComment(textView.text.toString()))
            true
        }
        // Runs after the observers are attached, so the loading state from this request is
        // rendered.
        viewModel.dispatch(
            VideoCommentsAction.LoadComments(
                PageConfiguration(args.lastCommentId, null, 20)
            )
        )
    }

    /**
     * Shows a snackbar at the bottom of the screen
     *
     * @param message the message to display
     */
    private fun showSnackbar(message: String) {
        // When the dialog or its window is missing, the message is dropped without being shown.
        dialog?.window?.let { window ->
            dialog!!.window!!.decorView?.let { view ->
                Snackbar.make(dialog!!.window!!.decorView, message, Snackbar.LENGTH_SHORT).apply {
                    // Anchoring to the input puts the snackbar above the comment field, so the
                    // field stays visible.
                    setAnchorView(binding.inputComment)
                    show()
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Publishes the count from the current state. Any comments added or deleted during the
        // session are therefore in the result.
        setNavigationResult(result = bundleOf("result" to viewModel.state.value.commentCount))
    }

    /**
     * Inflates without a parent container; the binding delegate then binds this returned root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentVideoCommentsBinding.inflate(inflater).root
}
