/*
 * Shows the delete-account screen: the toolbar's navigation button is wired to a
 * CancelClickListener, and a CallStateBinder from a lifecycle-tied Koin scope is bound to the
 * contact-support layout once the view exists.
 */
package us.calrivo.app.manage.account

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import navigation.CancelClickListener
import org.koin.core.scope.Scope
import support.CallStateBinder
import us.calrivo.R
import us.calrivo.core.ScopeReadOnlyProperty
import us.calrivo.coreui.extension.viewBinding
import us.calrivo.databinding.FragmentDeleteAccountBinding

internal class DeleteAccountFragment : Fragment(R.layout.fragment_delete_account) {

    private val scope : Scope by ScopeReadOnlyProperty { lifecycle }
    private val viewModel : CallStateBinder by scope.inject()

    private val binding by viewBinding(FragmentDeleteAccountBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationOnClickListener(CancelClickListener(this))
        // Passing viewLifecycleOwner ties the binding to the view rather than the fragment, and
        // requireContext goes in as a function so the context is fetched when needed instead of
        // captured now.
        viewModel.bind(viewLifecycleOwner, ::requireContext, binding.layoutContactSupport)
    }
}
