/*
 * Shows the user agreement screen. On creation it tells the view model the screen was opened. It
 * then renders the title from the view model's state and reacts to its one-off events. Taps on the
 * annotated parts of the terms text become actions, and the view model answers with either an
 * event carrying a URL, which the navigator opens, or a finish event, which hands over to the
 * hosting activity's home. The view model comes from a lifecycle-bound scope and is built lazily,
 * so the dispatch in onCreate is what first creates it.
 */
package us.calrivo.app.start.eula.android

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.fragment.app.Fragment
import coreui.HomeContainer
import coreui.Navigator
import coreui.withClickableAnnotation
import databinding.FragmentEulaBinding
import eulacontroller.EulaAction
import eulacontroller.EulaEvent
import eulaviewmodel.EulaViewModel
import listeners.CancelClickListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.scope.getViewModel
import us.calrivo.R
import us.calrivo.app.start.eula.controller.EulaState
import us.calrivo.core.ScopeReadOnlyProperty
import us.calrivo.coreui.extension.viewBinding

class EulaFragment : Fragment(R.layout.fragment_eula) {
    private val binding by viewBinding(FragmentEulaBinding::bind)
    private val scope by ScopeReadOnlyProperty { lifecycle }

    // The scope is resolved when the fragment is created, the view model on first use.
    private val viewModel: EulaViewModel
            by scope.let { fragmentScope ->
                lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                    fragmentScope.getViewModel(
                        null, null, { ViewModelOwner.from(this) }, EulaViewModel::class, null
                    )
                }
            }
    private val navigator: Navigator by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs in onCreate rather than onViewCreated, so Opened is sent once per fragment
        // instance, not again when only the view is recreated.
        viewModel.dispatch(EulaAction.Opened)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observes with viewLifecycleOwner, so observers are removed when the view is destroyed
        // and a recreated view starts with a single observer.
        viewModel.events.observe(viewLifecycleOwner, ::handleEvent)
        viewModel.states.observeState(viewLifecycleOwner, ::renderState)

        // Without LinkMovementMethod, the TextView would not pass taps to the clickable spans, and
        // neither link would respond.
        binding.termsText.movementMethod = LinkMovementMethod.getInstance()
        binding.termsText.text = getText(R.string.start_eula_terms_of_use)
            .withClickableAnnotation("terms_of_use") { viewModel.dispatch(EulaAction.TermsOfUseClicked) }
            .withClickableAnnotation("privacy_policy") { viewModel.dispatch(EulaAction.PrivacyPolicyClicked) }

        binding.cancelButton.setOnClickListener(CancelClickListener(this))
    }

    private fun handleEvent(event: EulaEvent) {
        when (event) {
            is EulaEvent.OpenTermsOfUse -> navigator.openLink(event.url)
            is EulaEvent.OpenPrivacyPolicy -> navigator.openLink(event.url)
            // The hosting activity must implement HomeContainer, or this cast throws
            // ClassCastException.
            EulaEvent.Finished -> (activity as HomeContainer).showHome()
        }
    }

    private fun renderState(state: EulaState) {
        // The when covers both states exhaustively, so adding a state to EulaState will not
        // compile until it gets a title here.
        binding.titleText.setText(
            when (state) {
                EulaState.NOT_ACCEPTED -> R.string.start_eula_title
                EulaState.UPDATED -> R.string.start_eula_updated_title
            }
        )
    }
}
