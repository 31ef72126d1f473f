package app.transitions

/**
 * Where a leaving screen ends, from the full width it is given; kind 8 (the app's forward
 * navigation) slides it out past the left edge.
 */
class ExitOffset(private val kind: Int) : (Int) -> Int {
    override fun invoke(fullWidth: Int): Int = -fullWidth
}
