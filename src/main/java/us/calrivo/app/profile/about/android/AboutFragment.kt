/*
 * Renders the About screen: three buttons and the toolbar's navigation icon each get an
 * AboutClickListener with its own index, the view model's events and state are observed with the
 * view lifecycle, and then Load is dispatched. Events go to the injected navigator or back
 * navigation, while state becomes the version label. Observers are attached before Load so its
 * results have a receiver.
 */
package us.calrivo.app.profile.about.android

import about.AboutClickListener
import about.AboutContext
import about.AboutViewModel
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import controller.AboutAction
import controller.AboutEvent
import controller.AboutState
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.scope.getViewModel
import org.koin.core.scope.Scope
import routing.AboutNavigator
import us.calrivo.R
import us.calrivo.core.ScopeReadOnlyProperty
import us.calrivo.coreui.FragmentViewBindingDelegate
import us.calrivo.coreui.extension.navigateBack
import us.calrivo.databinding.FragmentAboutBinding

internal class AboutFragment : Fragment(R.layout.fragment_about) {

    private val binding by FragmentViewBindingDelegate(this, FragmentAboutBinding::bind)

    private val scope : Scope by ScopeReadOnlyProperty { lifecycle }

    /**
     * Created through the Koin scope with this fragment as ViewModelOwner; the synchronized lazy
     * yields one instance per fragment.
     */
    private val viewModel : AboutViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        scope.getViewModel(owner = { ViewModelOwner.from(this) }, clazz = AboutViewModel::class)
    }

    private val navigator : AboutNavigator by inject()
    /**
     * Resolved from the lifecycle scope, unlike the navigator, which comes from the global Koin
     * container.
     */
    private val context : AboutContext by scope.inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The indices 0 to 3 tell the shared listener type which control was tapped.
        binding.shareButton.setOnClickListener(AboutClickListener(this, 0))
        binding.privacyButton.setOnClickListener(AboutClickListener(this, 1))
        binding.licensesButton.setOnClickListener(AboutClickListener(this, 2))
        binding.toolbar.setNavigationOnClickListener(AboutClickListener(this, 3))

        viewModel.events.observe(viewLifecycleOwner, ::handleEvent)
        viewModel.state.observe(viewLifecycleOwner, ::renderState)

        viewModel.dispatch(AboutAction.Load)
    }

    private fun handleEvent(event : AboutEvent) {
        // Navigate, Email and Dialog all hand their value to the navigator; only Back pops the
        // stack here.
        when (event) {
            is AboutEvent.Navigate -> navigator.navigate(event.value)
            is AboutEvent.Email -> navigator.navigate(event.value)
            is AboutEvent.Dialog -> navigator.navigate(event.value)
            AboutEvent.Back -> navigateBack()
        }
    }

    private fun renderState(state : AboutState) {
        // buildType is a string resource; with version "1.2.0" and a build type resolving to
        // "debug", this builds "1.2.0 debug", or just "1.2.0" when showBuildType is false.
        val version = StringBuilder(state.version).apply {
            if (state.showBuildType) {
                append(" ")
                val text = context.getString(state.buildType)
                append(text)
            }
        }

        binding.versionText.text = getString(R.string.about_app_version, version)
    }
}
