package render

/**
 * One pass that draws a text design. Decorators that vary their shapes draw them from [id], so
 * drawing the same design again in the same session gives the same picture.
 */
class RenderSession(val id: Long) {
    /** A random source seeded from the session id: equal sessions give equal sequences. */
    fun random(): java.util.Random = java.util.Random(id)
}
