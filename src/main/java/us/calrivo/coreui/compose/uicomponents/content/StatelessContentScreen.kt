/*
 * Builds a full-screen layout with a themed background, an optional centred app icon behind
 * everything, and a transparent Scaffold holding the snackbar host, optional top bar and the
 * caller's content. When refresh mode is enabled, the content sits inside a swipe-refresh
 * container whose indicator draws nothing.
 */
package us.calrivo.coreui.compose.uicomponents.content

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import com.google.accompanist.swiperefresh.SwipeRefresh
import app.snackbar.BuildSnackbarHost
import theme.ThemedSurface
import us.calrivo.coreui.R

/**
 * The only state created here is a default snackbar host state, remembered across recompositions.
 * Callers that show snackbars must pass their own instance.
 */
@Composable
fun StatelessContentScreen(
    snackbarHostState: SnackbarHostState = remember { SnackbarHostState() },
    refreshMode: RefreshMode = RefreshMode.Disabled,
    topBar: @Composable (() -> Unit)? = null,
    testTag: String? = null,
    showIcon: Boolean = true,
    isDark: Boolean = false,
    content: @Composable () -> Unit
) {
    // isDark swaps the background from the palette's surface colour to its onSurfaceVariant
    // colour.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(if (isDark) ThemedSurface.getPalette().onSurfaceVariant else ThemedSurface.getPalette().surface)
    ) {
        // The icon is drawn before the Scaffold so it sits underneath, scaled to the box height.
        // With no content description, accessibility services skip it.
        if (showIcon) Image(
            painter = painterResource(R.drawable.ic_app),
            contentDescription = null,
            modifier = Modifier.align(Alignment.Center).fillMaxSize(),
            contentScale = ContentScale.FillHeight
        )
        // The transparent background lets the box colour and icon show through. The test tag is
        // applied only when one is given, and a null top bar becomes an empty slot.
        Scaffold(
                modifier = Modifier
            .fillMaxSize()
            .composed { if (testTag != null) this.testTag(testTag) else this },
        snackbarHost = { BuildSnackbarHost(snackbarHostState) },
        topBar = topBar ?: { },
                backgroundColor = Color.Transparent
) { innerPadding ->
            Box(
                modifier = Modifier
                    .padding(innerPadding)
            ) {
                when (refreshMode) {
                    is RefreshMode.Enabled -> {
                        // The empty indicator lambda hides the spinner, so refreshMode.refresh
                        // runs when the swipe triggers, with no visible indicator.
                        SwipeRefresh(
                            state = refreshMode.swipeRefreshState,
                            onRefresh = { refreshMode.refresh() },
                            indicator = { _, _ -> },
                            clipIndicatorToPadding = false,
                            // Without a top bar the indicator keeps clear of the status bar
                            indicatorPadding = if (topBar == null) WindowInsets.statusBars.asPaddingValues() else PaddingValues(),
                            content = { content() }
                        )
                    }

                    // Without refresh, the content is placed directly, with no swipe handling.
                    RefreshMode.Disabled -> {
                        content()
                    }
                }
            } // Padding
        } // Scaffold
    } // Box
}
