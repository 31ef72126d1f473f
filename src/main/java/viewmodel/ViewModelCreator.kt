/*
 * Gets or creates a ViewModel from a ViewModelStore through a Koin-scoped factory, under a key
 * derived from the arguments. The key is the explicit key if one is given, else the qualifier
 * value joined with the class name, else a default key built from the class's canonical name.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.viewmodel.ScopedViewModelFactory
import kotlin.reflect.KClass
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

object ViewModelCreator {
    fun <T : ViewModel> createViewModel(
        vmClass: KClass<T>,
        viewModelStore: ViewModelStore,
        key: String?,
        extras: CreationExtras,
        qualifier: Qualifier?,
        scope: Scope,
        parametersProvider: Function0<ParametersHolder>?
    ): T {
        val conf =
            ScopedViewModelFactory(
                vmClass,
                scope,
                qualifier,
                parametersProvider
            )
        val viewModelProviders =
            ViewModelProvider(
                viewModelStore,
                conf,
                extras
            )

        // The class name feeds the qualifier key, so qualifier value main with class a.B gives the
        // key main_a.B.
        val className = vmClass.qualifiedName ?: "KClass@${vmClass.hashCode()}"
        // An explicit key wins; otherwise the qualifier and class name form one
        val viewModelKey =
            key
                ?: qualifier
                    ?.let { q ->
                        q.value + (if (className == null) "" else "_$className")
                    }

        // Under a key the store already has, the stored instance comes back and the factory does
        // not run.
        return viewModelKey
            ?.let { k -> viewModelProviders.get(k, vmClass) }
            ?: vmClass.java.canonicalName
                ?.let private@{ cl ->
                    val canonicalName = "androidx.lifecycle.ViewModelProvider.DefaultKey:$cl"
                    return@private viewModelProviders.get(canonicalName, vmClass)
                }
            ?: run {
                // Reached when the class has no canonical name, as with local and anonymous
                // classes.
                throw IllegalArgumentException(
                    "Local and anonymous classes can not be ViewModels"
                )
            }
    }
}
