/*
 * Lays out a screen that hosts a caller-supplied web view composable under a themed column with a
 * top bar whose back click sends BackAction through sendAction. The state's loadingState picks
 * what is stacked over that composable: an error view whose retry calls loadUrl, or a loading
 * overlay that blocks touches. Any other state adds nothing. The snackbar host is the last child
 * of the outer Box, so it draws above the column. Each layout level reports its recompositions
 * through LogRecompositions.
 */
package app.webview

import androidx.compose.material3.SnackbarHostState as d3_2
import android.annotation.SuppressLint
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.ui.error2.showError
import app.avatar.GenderClickLambda
import app.ui.progress.Loader
import recompose.ChangedValue
import recompose.RecomposeCounter
import recompose.RecomposeLogging
import app.session.Result
import app.snackbar.BuildSnackbarHost as SnackbarHost
import app.store.StoreLambda
import theme.ThemedSurface
import toolbar.TopBar
import us.calrivo.entity.exceptions.CommonException
import app.webview.contract.BackAction
import app.webview.contract.WebLinkState

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebViewBody(
    state: WebLinkState,
    snackbarHostState: d3_2,
    sendAction: StoreLambda,
    webViewElement: @Composable () -> Unit,
    loadUrl: GenderClickLambda
) {
    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxSize().background(ThemedSurface.palette.background),
        ) {
            // Remembered per sendAction, so TopBar gets the same lambda instance across
            // recompositions until sendAction changes.
            val onBackClick = remember(sendAction) { { sendAction(BackAction) } }
            TopBar(onBackClick = onBackClick)
            Box(modifier = Modifier.fillMaxSize()) {
                // Emitted first, so the error view or overlay chosen below is drawn on top of it
                // within this Box.
                webViewElement()

                when (state.loadingState) {
                    is Result.Error -> {
                        // A generic exception is shown whatever the Result.Error holds.
                        showError(retry = loadUrl, error = CommonException.SomethingWentWrongException())
                    }
                    is Result.Loading -> {
                        // Overlay that swallows touches while the page is loading
                        Box(
                            modifier = Modifier.fillMaxSize()
                                .background(ThemedSurface.palette.overlay)
                                .clickable(onClick = {})
                        ) {
                            Loader(modifier = Modifier.fillMaxSize())
                            LogRecompositions("WebViewBody.kt:WebViewBody:Box:Loader")
                        }
                    }
                    else -> {}
                }
            }
            LogRecompositions("WebViewBody.kt:WebViewBody:Box:Column:Box")
        }
        LogRecompositions("WebViewBody.kt:WebViewBody:Box:Column")
        SnackbarHost(snackbarHostState)
    }
    LogRecompositions("WebViewBody.kt:WebViewBody:Box")
}

// Counts recompositions of the preceding layout and logs which tracked values changed
@Composable
private inline fun LogRecompositions(name: String) {
    val trackMap = emptyMap<String, Any?>()
    // Remembered so the count survives recompositions; SideEffect increments it after each
    // successful composition of this call site.
    val counter = remember { RecomposeCounter(0) }
    SideEffect { counter.count++ }
    val reasons = StringBuilder()
    for ((key, value) in trackMap) {
        // Each ChangedValue is remembered by its position in the iteration, so the map's key order
        // must stay the same between compositions.
        val tracked = remember { ChangedValue(value) }
        // When update returns true, the previous and current values and their hash codes (0 for
        // null) are appended as one tab-indented line.
        if (tracked.update(value)) {
            val previous = tracked.previous
            val current = tracked.current
            reasons.append(
                "\n\t $key changed: prev=[value=$previous, hashcode = ${previous?.hashCode() ?: 0}], " +
                    "current=[value=$current, hashcode = ${current?.hashCode() ?: 0}]"
            )
        }
    }
    // A recomposition with no recorded change logs nothing, even when RecomposeLogging is enabled.
    if (reasons.isNotEmpty() && RecomposeLogging.isEnabled()) {
        Log.d("RecomposeLogger", "$name recomposed ${counter.count} times. Reason for now:$reasons\n")
    }
}
