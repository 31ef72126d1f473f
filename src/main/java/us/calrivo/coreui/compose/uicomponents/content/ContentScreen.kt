/*
 * Draws a full-screen page for a loading, successful or failed Result. The page is a Box that
 * holds a chosen background brush, an optional decorative image and a transparent Scaffold with
 * the top bar and snackbar host. Inside the Scaffold, the state is first passed through
 * delayFilter, and only the value it returns picks what is shown: a Lottie loader, the caller's
 * content, or showError wired to retry. When the state is Success and refreshMode is Enabled, the
 * content is also wrapped in SwipeRefresh, driven by the state and refresh callback carried in
 * that mode.
 */
package us.calrivo.coreui.compose.uicomponents.content

import com.google.accompanist.swiperefresh.SwipeRefreshState
import app.session.Result
import app.ui.error.CustomError
import app.ui.error2.showError
import app.snackbar.BuildSnackbarHost
import androidx.compose.material3.SnackbarHostState
import app.ui.swiperefresh.SwipeRefresh
import app.ui.progress.LottieLoader
import app.ui.compose.applySystemBarColors
import app.ui.compose.solidGradient
import app.animation.delay.delayFilter
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.Image
import theme.ThemedSurface
import ui.layout2.VerticalAlignModifier
import us.calrivo.R

/**
 * C is the success payload type, and content is called with it only when the filtered state is a
 * Success.
 */
@Composable
fun <C> ContentScreen(
    state: Result<C>,
    retry: () -> Unit,
    snackbarHostState: SnackbarHostState,
    topBar: @Composable (() -> Unit)? = null,
    testTag: String? = null,
    refreshMode: RefreshMode = RefreshMode.Disabled,
    showEmptyIcon: Boolean = true,
    useSolidBackground: Boolean = false,
    backgroundType: BackgroundType = BackgroundType.Primary,
    fillHeight: Boolean = false,
    errors: List<CustomError> = emptyList(),
    content: @Composable (C) -> Unit,
) {
    applySystemBarColors(null)

    // useSolidBackground takes priority over backgroundType, so useSolidBackground = true with
    // Secondary still gives a solid gradient built from the textPrimary colour.
    val backgroundBrush = when {
        useSolidBackground -> solidGradient(ThemedSurface.colors.textPrimary.value.toLong())
        else -> when (backgroundType) {
            BackgroundType.Primary -> solidGradient(ThemedSurface.colors.backgroundPrimary.value.toLong())
            // Secondary takes a ready-made brush from the theme instead of building a solid
            // gradient from a single colour.
            BackgroundType.Secondary -> ThemedSurface.colors.secondaryScreenBackground.brush
        }
    }

    // The test tag goes on this Box only when given, so the tag matches a single node.
    Box(
        Modifier
            .applyIf(testTag != null) { testTag(testTag!!) }
            .fillMaxSize()
            .applyIf(fillHeight) { systemBarsPadding() }
            .background(backgroundBrush)
    ) {
        // The image is declared before the Scaffold in the same Box, so it is drawn behind the
        // Scaffold; a solid background always hides it, whatever showEmptyIcon says.
        if (!useSolidBackground && showEmptyIcon) {
            Image(
                painter = painterResource(R.drawable.content_screen_background),
                contentDescription = null,
                modifier = Modifier
                    .then(VerticalAlignModifier(Alignment.Top, NoInspectorInfo))
                    .fillMaxWidth(),
                contentScale = ContentScale.FillHeight,
            )
        }
        // The transparent background lets the Box background and image show through, and a null
        // topBar becomes an empty composable because Scaffold needs a non-null slot.
        Scaffold(
            backgroundColor = Color.Transparent,
            topBar = topBar ?: { },
            modifier = Modifier
                .fillMaxSize(),
            snackbarHost = {
                BuildSnackbarHost(snackbarHostState)
            }
        ) { paddingValues ->
            val delayedState = delayFilter(state) as Result<C>

            // The branch uses the value returned by delayFilter, not the raw state, so a change in
            // state shows up here only once delayFilter returns it.
            when (delayedState) {
                is Result.Loading -> {
                    // Scaffold padding is applied here so the loader sits below the top bar.
                    LottieLoader(
                        modifier = Modifier
                            .padding(paddingValues)
                            .fillMaxSize()
                    )
                }
                is Result.Success -> {
                    // In both branches content gets delayedState.content but not paddingValues, so
                    // placing it below the top bar is left to the content.
                    when (refreshMode) {
                        is RefreshMode.Enabled -> {
                            SwipeRefresh(
                                state = refreshMode.swipeRefreshState,
                                onRefresh = { refreshMode.refresh() },
                                Modifier,
                                false,
                                // Without a top bar or solid background the indicator keeps clear of the status bar
                                indicatorPadding = if (topBar == null && !useSolidBackground) {
                                    WindowInsets.statusBars.asPaddingValues()
                                } else {
                                    PaddingValues()
                                },
                                content = {
                                    content(delayedState.content)
                                }
                            )
                        }

                        // With refresh disabled, no pull gesture or indicator is added around the
                        // content.
                        RefreshMode.Disabled -> {
                            content(delayedState.content)
                        }
                    }
                }

                is Result.Error -> {
                    // The errors list is passed through unchanged and is empty by default.
                    showError(retry, delayedState.exception, errors)
                }
            }
        }
    }
}
