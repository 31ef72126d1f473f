package x0

interface b_2 {
    /**
     * Callers may pass null for localRect, since the type allows it.
     */
    suspend fun bringIntoView(localRect: androidx.compose.ui.geometry.Rect?)
}
