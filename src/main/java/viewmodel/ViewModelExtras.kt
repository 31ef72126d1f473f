/*
 * Supplies the creation extras an owner provides through its default factory, or empty extras when
 * the owner has no default factory.
 */
package viewmodel

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

object ViewModelExtras {
    fun getCreationExtras(viewModelStoreOwner: ViewModelStoreOwner): CreationExtras =
        if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
            viewModelStoreOwner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
}
