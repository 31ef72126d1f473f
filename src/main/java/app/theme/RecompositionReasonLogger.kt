package app.theme

import androidx.compose.runtime.Composable
import recompose.RecomposeLogging

/**
 * Logs why a call inside a typography sample recomposed: the file and function that hold the
 * call, the called composable and its inputs are handed to RecomposeLogging, which reports the
 * inputs that changed since the previous composition.
 */
object RecompositionReasonLogger {
    @Composable
    fun DebugNonComposable(fileName: String, functionName: String, callName: String, inputs: Map<String, Any?>) {
        RecomposeLogging.log("$fileName:$functionName:$callName", inputs)
    }
}
