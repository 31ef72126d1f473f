package app.di.webview

import app.mvi.Action
import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.store.EventChannel
import app.store.JetpackStatefulStore
import app.store.ObservableState
import app.store.buildStore
import app.support.di.registerSupportModule
import app.webview.contract.WebLinkState
import app.webview.nav.WebViewFragmentArgs
import app.webview.sideeffects.BackSideEffect
import app.webview.sideeffects.LinkUrlChangeSideEffect
import app.webview.sideeffects.SearchHistory
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.binds
import us.calrivo.app.twofa.webview.WebViewFragment
import us.calrivo.support.controller.SupportScreenSource
import webcontract.Event

/**
 * The web screen's declarations; [kind] 7 is the WebViewFragment scope: the page state built from the
 * screen's navigation arguments, the event channel, the side effects and the store, and the support store.
 */
class WebViewDeclarations(private val kind: Int) : (Module) -> Unit {
    override fun invoke(module: Module) {
        when (kind) {
            7 -> module.scope<WebViewFragment> {
                scoped<ObservableState<WebLinkState>> { params ->
                    val args = params.get<WebViewFragmentArgs>()
                    ObservableState(WebLinkState(args.url, args.webviewLink, arrayOf("WebView", args.webviewLink.name).joinToString("_")))
                } binds arrayOf(StateHolder::class, ObservableState::class)
                scoped<EventChannel<Event>> { EventChannel() } bind EffectHandler::class
                scoped { SearchHistory(get()) }
                scoped { BackSideEffect(get()) }
                scoped { LinkUrlChangeSideEffect(get()) }
                scoped<JetpackStatefulStore<Action, WebLinkState, Event>> { params ->
                    buildStore<Action, WebLinkState, Event> {
                        state = get(parameters = { params })
                        events = get()
                        actionQueue.addSideEffects(get<SearchHistory>(), get<BackSideEffect>(), get<LinkUrlChangeSideEffect>())
                    }
                }
                // The pages it opens are the settings' (the 2FA onboarding), so support is the settings'.
                registerSupportModule(this, SupportScreenSource.Settings)
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
