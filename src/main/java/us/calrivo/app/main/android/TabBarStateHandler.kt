package us.calrivo.app.main.android

import androidx.core.view.isVisible
import app.main2.MainStoreState
import app.main.NavHostContent

class TabBarStateHandler(private val receiver: MainActivity) : Function1<MainStoreState, Unit> {
    private var started = false

    override fun invoke(args: MainStoreState) {
        // Visibility is set from state before the content is rebuilt with the same state.
        receiver.binding.composeView.isVisible = args.tabBarVisible
        receiver.binding.composeView.setContent {
            NavHostContent(receiver, args)
        }
        // Once the store reports initialized, the start's intent, link events and CDP track links are taken up, once a start.
        if (args.initialized && !started) {
            started = true
            receiver.onEvent()
        }
    }
}
