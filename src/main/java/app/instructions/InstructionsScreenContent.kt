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
import browser.WebBrowser
import model.InstructionsAction
import model.InstructionsEffect
import snackbar.BuildSnackbarHost
import theme.AppTheme
import us.calrivo.instructionview.ui.InstructionsScreen
import z1.s0_2
import z1.s1_2

/**
 * Renders the instructions screen from the store's state and routes the store's side effects to
 * the browser and the snackbar.
 */
class InstructionsScreenContent(private val dependencies: InstructionsScreenDeps) {

  @Composable
  operator fun invoke() {
    val store = dependencies.store
    val state = store.composeState()
    val dispatcher = store.dispatcher(store.scope)

    val snackbarHostState = remember { SnackbarHostState() }
    // Resolved during composition so the effect collector can show the text without needing a
    // Context.
    val errorMessage = stringResource(2131952042)
    val context = LocalContext.current
    val platformHandler: s1_2 = s0_2.p_3.current
    // A new WebBrowser is constructed on every recomposition, but only the one from the first
    // composition is kept by remember below.
    val browser = WebBrowser(context, platformHandler)
    val webBrowser = remember { browser }

    // Side effects emitted by the store are handled with the browser and the snackbar
    store.effects.Collect { effect ->
      when (effect) {
        is InstructionsEffect.OpenUrl -> webBrowser.open(effect.url)
        is InstructionsEffect.ShowError -> snackbarHostState.showSnackbar(errorMessage)
      }
    }

    // Keyed on Unit, so Init is dispatched once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
      dispatcher.dispatch(InstructionsAction.Init)
    }

    Box {
      val amount = state.value.amount

      // Remembered per dispatcher so the link callbacks keep the same identity across
      // recompositions while the dispatcher is unchanged.
      val onCommunityGuidelinesClick = remember(dispatcher) {
        { dispatcher.dispatch(InstructionsAction.CommunityGuidelinesClicked) }
      }
      val onSupportClick = remember(dispatcher) {
        { dispatcher.dispatch(InstructionsAction.SupportClicked) }
      }

      val factoryContext = dependencies.instructionFactory.context
      // Five sections in display order; the first and second sections both insert the current
      // amount into their formatted text.
      val instructions = listOf(
        InstructionUiModel(
          2131952183,
          2131952182,
          listOf(
            InstructionUiModel.Content.Formatted(2131952179, arrayOf<Any>(amount)),
            InstructionUiModel.Content.Text(factoryContext.getString(2131952180)),
            InstructionUiModel.Content.Text(factoryContext.getString(2131952181))
          )
        ),
        InstructionUiModel(
          2131952191,
          null,
          listOf(
            InstructionUiModel.Content.Text(factoryContext.getString(2131952186)),
            InstructionUiModel.Content.Annotated(
              listOf(
                InstructionUiModel.Span.Text(factoryContext.getString(2131952187)),
                InstructionUiModel.Span.Link(
                  "community_guidelines",
                  factoryContext.getString(2131952188),
                  onCommunityGuidelinesClick
                ),
                InstructionUiModel.Span.Text(factoryContext.getString(2131952189))
              )
            ),
            InstructionUiModel.Content.Formatted(2131952190, arrayOf<Any>(amount))
          )
        ),
        InstructionUiModel(
          2131952195,
          null,
          listOf(
            InstructionUiModel.Content.Text(factoryContext.getString(2131952192)),
            InstructionUiModel.Content.Text(factoryContext.getString(2131952193)),
            InstructionUiModel.Content.Text(factoryContext.getString(2131952194))
          )
        ),
        InstructionUiModel(
          2131952185,
          null,
          listOf(InstructionUiModel.Content.Text(factoryContext.getString(2131952184)))
        ),
        InstructionUiModel(
          2131952178,
          null,
          listOf(
            InstructionUiModel.Content.Annotated(
              listOf(
                InstructionUiModel.Span.Text(factoryContext.getString(2131952177)),
                InstructionUiModel.Span.Link(
                  "help_center",
                  factoryContext.getString(2131952175),
                  onSupportClick
                ),
                InstructionUiModel.Span.Text(factoryContext.getString(2131952176))
              )
            )
          )
        )
      )

      InstructionsScreen(2131952196, instructions)
      // Declared after the screen content inside the Box, so snackbars draw above it, anchored to
      // the bottom center.
      BuildSnackbarHost(
        snackbarHostState,
        Modifier
          .padding(bottom = AppTheme.dimens.bottomPadding)
          .align(Alignment.BottomCenter)
      )
    }
  }
}
