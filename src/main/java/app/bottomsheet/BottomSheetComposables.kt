package app.bottomsheet

import androidx.compose.runtime.Composable

// Shared composable lambdas, so default arguments keep one stable instance
object BottomSheetComposables {
    val contentLambda: @Composable () -> Unit = {}
    val dragHandleLambda: @Composable () -> Unit = { app.bottomsheet.BottomSheetDragHandle() }
}
