package app.collections.persistent

import app.collections.internal.Marker

/**
 * The neighbours of one element of an insertion-ordered set; [Marker.Empty] marks a missing
 * neighbour, so a lone element has Marker.Empty on both sides.
 */
internal class Links(val previous: Any?, val next: Any?) {
    constructor() : this(Marker.Empty, Marker.Empty)
}
