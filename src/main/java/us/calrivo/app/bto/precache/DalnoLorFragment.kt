/*
 * Hosts a Compose screen that drives a WebView. WebView callbacks become store actions: PageLoaded
 * when a page finishes and PageFailed on errors. Each action is sent through the view model's
 * scope. Requests are delegated to an interceptor resolved from the fragment's Koin scope. The
 * only external command handled, CommandEventNone, pops the back stack.
 */
@file:OptIn(KoinInternalApi::class)

package us.calrivo.app.bto.precache

import belrevan.WebResourceInterceptor
import compose.AppStoreLauncher as launchStoreScreen
import app.extensions.popBackStackSafely
import app.ui.screens.ActionsViewModel
import timer.LifecycleDelegate
import dalnolor.CommandEvent as DalnoLorExternalAction
import dalnolor.PageFailed as PageFailedAction
import dalnolor.PageLoaded as PageLoadedAction
import us.calrivo.bto.precache.ui.DalnoLorScreen
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import kotlin.LazyThreadSafetyMode
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.resolveViewModel
import org.koin.core.scope.Scope

class DalnoLorFragment : Fragment() {

    /**
     * The Koin scope comes from LifecycleDelegate, tied to this fragment's lifecycle. Both the
     * view model and the interceptor resolve from it.
     */
    private val scope: Scope by LifecycleDelegate { lifecycle }

    // The scope is resolved eagerly; the view model itself is created on first access
    private val viewModel: ActionsViewModel by scope.let { fragmentScope ->
        lazy(LazyThreadSafetyMode.NONE) {
            // LazyThreadSafetyMode.NONE skips locking, so the first access must not race across
            // threads.
            resolveViewModel(
                ActionsViewModel::class,
                viewModelStore,
                extras = defaultViewModelCreationExtras,
                scope = fragmentScope
            )
        }
    }

    /**
     * RequestInterceptorProvider is the lazy initializer itself, so scope.get() first runs when
     * the interceptor is first used.
     */
    private val requestInterceptorProvider: WebResourceInterceptor by lazy(
        RequestInterceptorProvider(scope)
    )

    private val webViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageFinished(
            view: WebView?,
            url: String?
        ) {
            super.onPageFinished(view, url)

            // getSendAction returns a sender bound to viewModelScope, which is invoked immediately
            // with the action.
            viewModel.store.getSendAction(viewModel.viewModelScope)(PageLoadedAction)
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)

            viewModel.store.getSendAction(viewModel.viewModelScope)(PageFailedAction)
        }

        // The interceptor decides per request. A null response lets the WebView load the request
        // normally.
        override fun shouldInterceptRequest(
            view: WebView,
            request: WebResourceRequest
        ): WebResourceResponse? = requestInterceptorProvider.shouldInterceptRequest(
            request
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return launchStoreScreen {
            DalnoLorScreen(
                store = viewModel.store,
                client = webViewClient,
                webViewRequestInterceptor = requestInterceptorProvider,
                sendExternal = ::processExternalAction
            )
        }
    }

    private fun processExternalAction(
        commandEvent: DalnoLorExternalAction
    ) {
        // Other command events fall through with no effect.
        when(commandEvent) {
            DalnoLorExternalAction.CommandEventNone -> {
                popBackStackSafely()
            }
        }
    }
}
