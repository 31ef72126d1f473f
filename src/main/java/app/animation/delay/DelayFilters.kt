/*
 * Forwards a changed value only after a delay, each inside a LaunchedEffect keyed on the value, so
 * a newer value cancels the pending wait and restarts it.
 */
package app.animation.delay

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.ui.compose.rememberState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

@Composable
fun UpdateFalseWithDelay(
    setValue:(Boolean)->Unit,
    value:Boolean
){
    LaunchedEffect(value) {
        if (!value){
            // A change to false is forwarded only after 700 ms, and a switch back to true before
            // then drops it.
            delay(700)
        }
        setValue(value)
    }
}

@Composable
fun UpdateTrueWithDelay(
    setValue:(Boolean)->Unit,
    value:Boolean,
    delayMillis:Long
){
    LaunchedEffect(value) {
        if (value){
            delay(delayMillis)
        }
        setValue(value)
    }
}

// Returns the previous value until a changed value has been held for a short delay.
@Composable
fun delayFilter(value:	Any?):	Any?	{
    val state = rememberState(value)

    LaunchedEffect(value) {
        // An unchanged value skips the delay and writes nothing.
        if (state.value != value){
            withContext(Dispatchers.Default) {
                delay(20)
            }
            state.value = value

        }
    }

    return state.value

}
