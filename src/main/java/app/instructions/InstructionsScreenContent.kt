/*
 * Renders the challenge instructions screen from a store's state and turns the store's one-off
 * events into UI actions. invoke casts the injected store, reads its state for the required likes
 * count, and builds five instruction sections. Two link parts in those sections dispatch
 * navigation actions back to the store. One LaunchedEffect collects the store's event flow to open
 * links or show an error snackbar, and a second dispatches a single action on first composition. A
 * snackbar host is layered at the bottom centre over the instructions.
 */
package app.instructions

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.challenge.ChallengeInstructionState
import app.challenge.ChallengeLink
import app.challenge.ChallengeNavigation
import app.mvi.Action
import app.snackbar.BuildSnackbarHostInline
import app.store.JetpackStatefulStore
import browser.WebBrowser
import theme.AppTheme
import us.calrivo.instructionview.ui.InstructionsScreen
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import us.calrivo.R

/**
 * Holds only its dependencies; all work happens in invoke, which is composable and must be called
 * from composition.
 */
class InstructionsScreenContent(private val dependencies: InstructionsScreenDeps) {

  @Composable
  operator fun invoke() {
    // The generic arguments are erased, so this cast checks only the class; a store with other
    // type parameters fails later, where a state or event is used.
    @Suppress("UNCHECKED_CAST")
    val store = dependencies.store as JetpackStatefulStore<Action, ChallengeInstructionState, ChallengeLink>
    val state = store.collectState()
    val dispatcher = store.getSendAction()

    val snackbarHostState = remember { SnackbarHostState() }
    // Resolved here because stringResource is composable and cannot be called inside the
    // suspending effect below.
    val errorMessage = stringResource(R.string.error_something_went_wrong)
    val context = LocalContext.current
    val platformHandler: UriHandler = LocalUriHandler.current
    val browser = WebBrowser(context, platformHandler)
    // remember keeps the first instance, so a WebBrowser built on a later recomposition is
    // discarded and never sees a changed context or handler.
    val webBrowser = remember { browser }

    // Side effects emitted by the store are handled with the browser and the snackbar
    LaunchedEffect(store) {
      // Events are handled one at a time, and showSnackbar suspends until the snackbar is
      // dismissed, so events after a Close wait until then. The effect restarts if the store
      // instance changes.
      store.eventDispatcher.flow.collect { effect ->
        when (effect) {
          is ChallengeLink.OpenLink -> webBrowser.open(effect.link)
          is ChallengeLink.Close -> snackbarHostState.showSnackbar(errorMessage)
        }
      }
    }

    // Keyed on Unit, so Dismiss (which sets the required likes count) is dispatched once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
      dispatcher(ChallengeNavigation.Dismiss)
    }

    Box {
      // Reading state.value here makes the Box recompose when the count changes, rebuilding every
      // section with the new amount.
      val amount = state.value.requiredLikesCount

      // Keyed on dispatcher so the lambda keeps its identity across recompositions and is
      // recreated only for a new dispatcher.
      val onCommunityGuidelinesClick = remember(dispatcher) {
        { dispatcher(ChallengeNavigation.Next) }
      }
      val onSupportClick = remember(dispatcher) {
        { dispatcher(ChallengeNavigation.Finish) }
      }

      // Text descriptions are resolved to strings now through this context. The two
      // FormatDescription entries instead carry the resource id with amount as their argument.
      val factoryContext = dependencies.instructionFactory.context
      // The list is rebuilt on each recomposition of the Box. Only the first section has a
      // subtitle, and the others pass null.
      val instructions = listOf(
        InstructionUiModel(
          R.string.instructions_voting_title,
          R.string.instructions_voting_subtitle,
          listOf(
            InstructionUiModel.Description.FormatDescription(R.string.instructions_voting_likes, *arrayOf<Any>(amount)),
            InstructionUiModel.Description.Text(factoryContext.getString(R.string.instructions_voting_who)),
            InstructionUiModel.Description.Text(factoryContext.getString(R.string.instructions_voting_end))
          )
        ),
        InstructionUiModel(
          R.string.instructions_videos_title,
          null,
          listOf(
            InstructionUiModel.Description.Text(factoryContext.getString(R.string.instructions_videos_own)),
            InstructionUiModel.Description.PartsDescription(
              listOf(
                InstructionUiModel.Part.JustText(factoryContext.getString(R.string.instructions_videos_guidelines_start)),
                InstructionUiModel.Part.LinkPart(
                  "community_guidelines",
                  factoryContext.getString(R.string.instructions_videos_guidelines_link),
                  onCommunityGuidelinesClick
                ),
                InstructionUiModel.Part.JustText(factoryContext.getString(R.string.instructions_videos_guidelines_end))
              )
            ),
            InstructionUiModel.Description.FormatDescription(R.string.instructions_videos_likes, *arrayOf<Any>(amount))
          )
        ),
        InstructionUiModel(
          R.string.instructions_second_stage_title,
          null,
          listOf(
            InstructionUiModel.Description.Text(factoryContext.getString(R.string.instructions_second_stage_vote)),
            InstructionUiModel.Description.Text(factoryContext.getString(R.string.instructions_second_stage_time)),
            InstructionUiModel.Description.Text(factoryContext.getString(R.string.instructions_second_stage_winners))
          )
        ),
        InstructionUiModel(
          R.string.instructions_prizes_title,
          null,
          listOf(InstructionUiModel.Description.Text(factoryContext.getString(R.string.instructions_prizes_text)))
        ),
        InstructionUiModel(
          R.string.instructions_help_title,
          null,
          listOf(
            InstructionUiModel.Description.PartsDescription(
              listOf(
                InstructionUiModel.Part.JustText(factoryContext.getString(R.string.instructions_help_start)),
                InstructionUiModel.Part.LinkPart(
                  "help_center",
                  factoryContext.getString(R.string.instructions_help_link),
                  onSupportClick
                ),
                InstructionUiModel.Part.JustText(factoryContext.getString(R.string.instructions_help_end))
              )
            )
          )
        )
      )

      InstructionsScreen(R.string.instructions_header, instructions)
      // Placed after InstructionsScreen in the Box, so it draws on top of it, raised from the
      // bottom by the theme's padding.
      BuildSnackbarHostInline(
        snackbarHostState,
        Modifier
          .padding(bottom = AppTheme.dimens.bottomPadding)
          .align(Alignment.BottomCenter)
      )
    }
  }
}
