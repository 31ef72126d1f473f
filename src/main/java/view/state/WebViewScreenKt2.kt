package view.state

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.animation.delay.delayFilter
import app.banner2.BtoViewState
import app.session.Result
import app.store.StoreLambda
import app.ui.progress.LottieLoader
import auth.webview.WebViewContent
import belrevan.WebResourceInterceptor

@Composable
fun WebViewScreen(
        state: BtoViewState,
        webViewRequestInterceptor: WebResourceInterceptor,
        sendAction: StoreLambda
) {
    // Loading status passes through delayFilter before branching, so the loader, content or empty
    // state follow the filtered value rather than the raw one.
    when (val productResult = state.loadingStatus.delayFilter()) {
        is Result.Error -> Unit
        is Result.Loading -> LottieLoader(Modifier.fillMaxWidth())
        is Result.Success -> {

            // Headers come from the whole state, while the url comes from the success payload.
            WebViewContent(
                    sendAction = sendAction,
                    url = productResult.content.url,
                    webViewRequestInterceptor = webViewRequestInterceptor,
                    headers = state.headers
            )
        }
    }
}
