/*
 * Shows an entry screen that asks its view model to load once its view exists. It then follows
 * whichever event comes back: either navigate to the agreement screen through the to_eula action,
 * or switch the hosting activity to home. The view model comes from a lifecycle-bound scope and is
 * created on first use, which is the observe call in onViewCreated.
 */
package us.calrivo.app.start.hello.android

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.ActionOnlyNavDirections
import coreui.HomeContainer
import hellocontroller.HelloAction
import hellocontroller.HelloEvent
import helloviewmodel.HelloViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.scope.getViewModel
import us.calrivo.R
import us.calrivo.core.ScopeReadOnlyProperty
import us.calrivo.coreui.extension.navigate

class HelloFragment : Fragment(R.layout.fragment_hello) {
    private val scope by ScopeReadOnlyProperty { lifecycle }

    // The scope is resolved when the fragment is created, the view model on first use.
    private val viewModel: HelloViewModel
            by scope.let { fragmentScope ->
                lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                    fragmentScope.getViewModel(
                        null, null, { ViewModelOwner.from(this) }, HelloViewModel::class, null
                    )
                }
            }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.events.observe(viewLifecycleOwner, ::handleEvent)
        // This runs on every view creation, so a view recreated from the back stack loads again.
        viewModel.dispatch(HelloAction.Load)
    }

    private fun handleEvent(event: HelloEvent) {
        when (event) {
            HelloEvent.NavigateToEula -> navigate(ActionOnlyNavDirections(R.id.to_eula))
            // The host activity must implement HomeContainer, as on the agreement screen.
            HelloEvent.Finished -> (activity as HomeContainer).showHome()
        }
    }
}
