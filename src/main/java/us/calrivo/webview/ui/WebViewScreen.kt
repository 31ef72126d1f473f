/*
 * Builds the web screen from the web store and the support store. A single remembered WebView has
 * JavaScript and DOM storage enabled and a DeepLinkWebViewClient. The client reports url changes
 * to the store through handleLink and load results as WebLinkAction. EventHandler receives the
 * external action callback, the support send function and callbacks into that WebView's history.
 * The support sheet's content is the body, which embeds the same WebView through AndroidView.
 */
package us.calrivo.webview.ui

import android.annotation.SuppressLint
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SnackbarHostState
import app.bottomsheet.rememberSheetState as rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import app.avatar.GenderClickLambda
import app.mvi.Action
import app.session.Result
import app.store.JetpackStatefulStore
import app.store.StoreLambda
import app.support.SupportAction
import app.support.SupportEffect
import app.support.SupportState
import app.support.ui.SupportBottomSheet
import app.webview.DeepLinkWebViewClient
import app.webview.EventHandler
import app.webview.WebViewBody
import app.webview.contract.BackAction
import app.webview.contract.WebLinkAction
import app.webview.contract.WebLinkState
import us.calrivo.webview.controller.WebViewExternalAction
import webcontract.Event

/**
 * The web screen: the page of the state's url in a WebView under a top bar, with the loader and the
 * error view over it while the client reports loading or a failure, and the support sheet.
 */
@SuppressLint("SetJavaScriptEnabled")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WebViewScreen(
    webViewController: JetpackStatefulStore<Action, WebLinkState, Event>,
    supportViewController: JetpackStatefulStore<SupportAction, SupportState, SupportEffect>,
    processAction: (WebViewExternalAction) -> Unit,
) {
    // Read by delegation, so each new state recomposes the screen and passes the current
    // screenName and url to EventHandler and the body.
    val state by webViewController.collectState()
    // The cast assumes the store's send action is a StoreLambda, the type handleLink takes.
    val sendAction = webViewController.getSendAction() as StoreLambda
    // Goes to EventHandler only; the sheet itself receives the whole support store.
    val sendSupport = supportViewController.getSendAction() as StoreLambda
    // One snackbar host is shared by EventHandler, the body and the support sheet. It is
    // remembered so it survives recomposition.
    val snackbarHostState = remember { SnackbarHostState() }
    val sheetState = rememberBottomSheetScaffoldState()
    // The WebView is built with the context current when it is first remembered.
    val context = LocalContext.current
    // One WebView for the screen's life, so retries and back steps act on the page shown.
    val webView = remember {
        WebView(context).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // The callbacks capture the first sendAction. The casts assume the client passes a
            // String url and a Result<Unit>.
            webViewClient = DeepLinkWebViewClient(
                context,
                onUrlChange = { url -> handleLink(sendAction, url as String) },
                updateContentState = { result -> sendAction(WebLinkAction(result as Result<Unit>)) },
            )
            // This runs inside remember, so the url is loaded only when the WebView is created; a
            // later change of state.url does not reload it here.
            loadUrl(state.url)
        }
    }
    // Back goes to the store as BackAction instead of stepping the WebView's history directly.
    BackHandler { sendAction(BackAction) }
    // canGoBackInWeb and goBackInWeb act on the remembered WebView each time they are called.
    EventHandler(
        eventDispatcher = webViewController.eventDispatcher,
        sendExternal = processAction,
        sendSupport = sendSupport,
        screenName = state.screenName,
        snackbarHostState = snackbarHostState,
        canGoBackInWeb = { webView.canGoBack() },
        goBackInWeb = { webView.goBack() },
    )
    // The body's loadUrl is a GenderClickLambda built over this WebView and the url of the current
    // state.
    SupportBottomSheet(
        content = {
            WebViewBody(
                state = state,
                snackbarHostState = snackbarHostState,
                sendAction = sendAction,
                webViewElement = { AndroidView(factory = { webView }, modifier = Modifier.fillMaxSize()) },
                loadUrl = GenderClickLambda(webView, 1, state.url),
            )
        },
        bottomSheetState = sheetState,
        store = supportViewController,
        snackbarHostState = snackbarHostState,
    )
}
