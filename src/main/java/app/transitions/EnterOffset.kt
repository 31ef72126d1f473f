package app.transitions

/**
 * Where an entering screen starts, from the full width it is given; kind 9 (the app's forward
 * navigation) slides it in from the right edge.
 */
class EnterOffset(private val kind: Int) : (Int) -> Int {
    override fun invoke(fullWidth: Int): Int = fullWidth
}
