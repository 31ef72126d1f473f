package us.calrivo.core

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.scope.Scope
import org.koin.viewmodel.resolveViewModel

/**
 * The fragment's view model, built by Koin from this scope and kept in the fragment's ViewModelStore. A view model
 * with a scope of its own (ScopeViewModel) is linked to this scope, so the fragment's injections reach its definitions.
 */
@OptIn(KoinInternalApi::class)
inline fun <reified T : ViewModel> Scope.viewModel(
    fragment: Fragment,
    noinline parameters: ParametersDefinition? = null,
): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    resolveViewModel(
        T::class,
        fragment.viewModelStore,
        extras = fragment.defaultViewModelCreationExtras,
        scope = this,
        parameters = parameters,
    ).also { viewModel -> if (viewModel is KoinScopeComponent) linkTo(viewModel.scope) }
}
