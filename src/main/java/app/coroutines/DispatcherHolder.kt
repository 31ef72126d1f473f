package app.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatcher that screen-side work (debounced input, feed side effects) runs on. */
object DispatcherHolder {
    val dispatcher: CoroutineDispatcher
        get() = Dispatchers.Main
}
