/*
 * ViewModelProvider factory that resolves the ViewModel from a Koin scope by the stored class and
 * qualifier rather than by modelClass. Parameters are wrapped in ScopedViewModelExtras so
 * constructors can receive a SavedStateHandle.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

internal class ScopedViewModelFactory(
    private val kClass: KClass<out ViewModel>,
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val extrasProvider: (() -> ParametersHolder)?
) : ViewModelProvider.Factory {

    @OptIn(KoinInternalApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
        // A new holder is built on each create call, so the provider lambda runs every time.
        val parameters = ScopedViewModelExtras(extrasProvider, extras)
        // The cast to T is unchecked, so kClass must name the type the caller requested.
        return scope.getWithParameters<ViewModel>(kClass, qualifier, parameters) as T
    }
}
