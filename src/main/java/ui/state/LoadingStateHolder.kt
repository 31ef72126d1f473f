/*
 * Holds a loading flag that starts as false; both properties refer to the same MutableStateFlow.
 */
package ui.state

import kotlinx.coroutines.flow.MutableStateFlow

class LoadingStateHolder {
    val _loading: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val loadingState: MutableStateFlow<Boolean> = _loading
}
