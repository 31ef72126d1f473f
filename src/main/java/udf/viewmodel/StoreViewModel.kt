package udf.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.mvi.Action
import app.mvi.ActionHandler
import kotlinx.coroutines.launch

/**
 * Base of the screens' view models: hands each action the screen dispatches to the store, in the
 * view model's scope, so handling stops when the screen is gone for good.
 */
open class StoreViewModel<A : Any>(private val store: ActionHandler<*>) : ViewModel() {

    @Suppress("UNCHECKED_CAST")
    fun dispatch(action: A) {
        viewModelScope.launch {
            (store as ActionHandler<Action>).handleAction(action as Action)
        }
    }
}
