/*
 * Shows a challenge's videos in a grid with a stage-specific header row first, and turns the
 * store's state into list contents, a loading spinner and an error or empty placeholder. onCreate
 * dispatches the first Load, and onViewCreated wires the adapter's callbacks to store actions and
 * observes state and events. Each new state goes through renderState, and each OpenVideo event
 * goes through handleEvent to navigation. An adapter data observer scrolls back to the top when
 * items are inserted at position 0.
 */
package challenge.media.ui

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.alerts.Action
import app.extensions.navigateTo
import app.extensions.viewBindingWithDestroy
import app.navigation2.VideoKeepBackstackAction
import app.ui.progress.CircularSpinner
import kotlin.LazyThreadSafetyMode
import medialist.ChallengeMediaAdapter
import org.koin.core.scope.Scope
import org.koin.core.qualifier.named
import timer.LifecycleDelegate
import us.calrivo.R
import us.calrivo.app.challenge.controller.models.ChallengeStage
import challenge.videolist.ChallengeVideoListViewModel as ChallengeVideoListStore
import us.calrivo.app.localvideosfeed.android.LocalVideoNavArg
import us.calrivo.coreui.compose.uicomponents.progress.SpinnerSize
import us.calrivo.databinding.FragmentChallengeMediaListBinding
import us.calrivo.view.message.placeholder.ActionButtonState
import us.calrivo.view.message.placeholder.TextState
import video.viewdata.ChallengeVideoHeader
import us.calrivo.view.message.placeholder.MessagePlaceHolderView
import viewmodel.ViewModelCreator

/**
 * As the Action, invoke reloads the list; as the VideoClickListener, it forwards a required likes
 * count to the store.
 */
public class ChallengeMediaListFragment : Fragment(R.layout.fragment_challenge_media_list), Action,
    VideoClickListener {
  /**
   * Scope tied to this fragment's lifecycle; the adapter, item decoration, column count and view
   * model all resolve from it.
   */
  public val scope: Scope by LifecycleDelegate { lifecycle }

  internal val binding by viewBindingWithDestroy(FragmentChallengeMediaListBinding::bind) {
    viewModel.dispatch(ChallengeVideoListStore.Action.Load(challengeStage, challengeId))
  }

  /**
   * Created on first access, which is the Load dispatch in onCreate; NONE means the lazy value is
   * read without synchronization.
   */
  internal val viewModel: ChallengeMediaListViewModel by lazy(LazyThreadSafetyMode.NONE) {
    ViewModelCreator.createViewModel(ChallengeMediaListViewModel::class, viewModelStore, null,
        defaultViewModelCreationExtras, null, scope, null)
  }

  private val adapter: ChallengeMediaAdapter by scope.inject()

  internal val listAdapter: ChallengeMediaAdapter
    get() = adapter

  private val itemDecoration: RecyclerView.ItemDecoration by scope.inject()

  /**
   * Grid column count, injected under the videosColumnCount qualifier; the span lookup also uses
   * it as the width of a full row.
   */
  private val videosColumnCount: Int by scope.inject(named("videosColumnCount"), mode =
      LazyThreadSafetyMode.SYNCHRONIZED)

  /**
   * Throws if the fragment has no arguments or if the id is missing.
   */
  internal val challengeId: String
    get() = requireArguments().getString(ARG_CHALLENGE_ID)!!

  /**
   * valueOf throws IllegalArgumentException when the stored name matches no ChallengeStage
   * constant.
   */
  internal val challengeStage: ChallengeStage
    get() = ChallengeStage.valueOf(requireArguments().getString(ARG_CHALLENGE_STAGE)!!)

  internal val dataObserver: RecyclerView.AdapterDataObserver
    get() = scrollListener

  /**
   * Each insertion posts a ScrollToTopRunnable to the list, so the check runs after the current
   * message; only insertions that start at position 0 scroll.
   */
  private val scrollListener: RecyclerView.AdapterDataObserver = object :
      RecyclerView.AdapterDataObserver() {
    override fun onItemRangeInserted(positionStart: Int,
        itemCount: Int): kotlin.Unit {
      binding.mediaList.post(ScrollToTopRunnable(this@ChallengeMediaListFragment, positionStart))
    }
  }

  public override fun onCreate(savedInstanceState: Bundle?): kotlin.Unit {
    super.onCreate(savedInstanceState)
    // Dispatched once per fragment instance, not on each view creation.
    viewModel.dispatch(ChallengeVideoListStore.Action.Load(challengeStage, challengeId))
  }

  public override fun onViewCreated(v: android.view.View, savedInstanceState: Bundle?): kotlin.Unit {
    // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
    // are added again with each new view.
    viewModel.eventDispatcher.observe(viewLifecycleOwner, ::handleEvent)
    viewModel.state.observe(viewLifecycleOwner, ::renderState)
    // Opens the voting rules in the first stage and, otherwise, the second-stage rules for this
    // challenge id.
    adapter.onHeaderClicked = {
      if (challengeStage == ChallengeStage.FIRST) {
        navigateTo(NavActions().openVotingRules())
      } else {
        navigateTo(NavActions().openSecondStageRules(challengeId))
      }
    }
    adapter.reachBottomListener = {
      viewModel.dispatch(ChallengeVideoListStore.Action.LoadMore(challengeStage, challengeId))
    }
    binding.mediaList.adapter = adapter
    binding.mediaList.layoutManager = GridLayoutManager(requireContext(),
        videosColumnCount).also {
      it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        // An item of view type 1 fills a whole row, and every other item takes one column: with 3
        // columns, such an item takes 3 spans and the next three items share the following row.
        public override fun getSpanSize(index: Int): Int {
          val pos = adapter.getItemViewType(index)
          return when (pos) {
            1 -> videosColumnCount
            else -> 1
          }
        }
      }
    }
    binding.mediaList.itemAnimator = null
    binding.mediaList.addItemDecoration(itemDecoration)
    adapter.registerAdapterDataObserver(scrollListener)
    adapter.onItemClicked = {
      viewModel.dispatch(ChallengeVideoListStore.Action.VideoClick(it, challengeId, challengeStage))
    }
  }

  // The adapter outlives the view (scoped to the fragment): a recreated view registers the observer again.
  public override fun onDestroyView(): kotlin.Unit {
    adapter.unregisterAdapterDataObserver(scrollListener)
    super.onDestroyView()
  }

  private fun handleEvent(event: ChallengeVideoListStore.Event) {
    when (event) {
      is ChallengeVideoListStore.Event.OpenVideo -> {
        // Maps the event's stage onto the navigation argument's own enum, covering FIRST and
        // SECOND, and opens the video with CHALLENGE as its view source.
        val localVideoNavArg = LocalVideoNavArg(event.video.id, null, event.challengeId,
            challengeStage = when (event.challengeStage) {
            ChallengeStage.FIRST -> LocalVideoNavArg.ChallengeState.FIRST
            ChallengeStage.SECOND -> LocalVideoNavArg.ChallengeState.SECOND
        }, viewSource = LocalVideoNavArg.ViewSource.CHALLENGE)
        navigateTo(VideoKeepBackstackAction(localVideoNavArg))
      }
    }
  }

  private fun renderState(state: ChallengeVideoListStore.ChallengeVideoState) {
    // In the first stage, the title is the header text with the required likes count, then the
    // heart string in bold hint colour, then the closing text; in the second stage it is one plain
    // string.
    val title: CharSequence = when (state.targetStage) {
        ChallengeStage.FIRST -> {
        val likes = getString(R.string.challenge_media_heart)
        val spannableString = SpannableString(likes)
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(),
            R.color.hint)), 0, likes.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, likes.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        SpannableStringBuilder().append(getString(R.string.challenge_media_header, state.requiredLikesCount))
                .append(spannableString).append(getString(R.string.challenge_media_header_end))
      }
        ChallengeStage.SECOND -> getString(R.string.challenge_media_header_second_stage)
    }
    val header = ChallengeVideoHeader(text = title)
    val contentState = state.contentState
    val isLoaded = contentState is ChallengeVideoListStore.ChallengeVideoState.ContentState.Loaded
    if (isLoaded) {
      // The header row always comes first, followed by the state's videos.
      val list = listOf(header).plus(state.videos)
      // An equal list is resubmitted without a callback, so onLoadFinished runs only when the
      // contents changed, and only after the adapter has committed the new list.
      if (adapter.currentList == list) {
        adapter.submitList(list, null)
      } else {
        adapter.submitList(list) {
          adapter.onLoadFinished()
        }
      }
    } else if (contentState is ChallengeVideoListStore.ChallengeVideoState.ContentState.Error) {
      // On error, only the header stays in the list above the placeholder.
      val list = listOf(header)
      adapter.submitList(list, null)
    }
    // The list shows for Loaded and Error, where it holds at least the header; any other state
    // hides it.
    binding.mediaList.visibility = when {
        isLoaded ||
        contentState is ChallengeVideoListStore.ChallengeVideoState.ContentState.Error -> View.VISIBLE
        else -> View.GONE
    }
    // A spinner is drawn only for Idle; other states leave the compose view empty.
    // The spinner reads the app's theme, which AppTheme provides.
    binding.composeView.setContent { theme.AppTheme {
      when (state.contentState) {
        is ChallengeVideoListStore.ChallengeVideoState.ContentState.Idle -> CircularSpinner(size = SpinnerSize.L)
        else -> Unit
      }
    } }
    // On Error, the button calls invoke and so dispatches Load again; on Empty, the button opens
    // video shooting for this challenge.
    when (contentState) {
      is ChallengeVideoListStore.ChallengeVideoState.ContentState.Error -> MessagePlaceHolderView.bindView(binding.errorView, TextState.Id(R.string.challenge_media_error_header), TextState.Id(R.string.challenge_media_error_hint), ActionButtonState.Active(R.string.challenge_media_error_button) {
        invoke()
      })
      is ChallengeVideoListStore.ChallengeVideoState.ContentState.Empty -> MessagePlaceHolderView.bindView(binding.errorView, TextState.Id(R.string.challenge_no_media_header), TextState.Id(R.string.challenge_no_media_hint), ActionButtonState.Active(R.string.challenge_no_media_button) {
        navigateTo(NavActions().openShootVideo(challengeId))
      })
      else -> Unit
    }
    // errorView stays visible in every state except Loaded and Idle, which has no bind
    // call.
    binding.errorView.visibility = when {
        isLoaded ||
        contentState is ChallengeVideoListStore.ChallengeVideoState.ContentState.Idle -> View.GONE
        else -> View.VISIBLE
    }
  }

  /**
   * Dispatches Load again with the current stage and id; the error placeholder's button ends up
   * here.
   */
  public override fun invoke(): kotlin.Unit {
    viewModel.dispatch(ChallengeVideoListStore.Action.Load(challengeStage,
        challengeId))
  }

  public override fun onVideoClicked(requiredLikesCount: Long): kotlin.Unit {
    viewModel.dispatch(ChallengeVideoListStore.Action.UpdateParameters(requiredLikesCount))
  }

  /**
   * Argument keys read by challengeId and challengeStage; the stage is stored as the enum
   * constant's name.
   */
  public companion object {
    public const val ARG_CHALLENGE_ID: kotlin.String = "challengeId"

    public const val ARG_CHALLENGE_STAGE: kotlin.String = "challengeStage"
  }
}
