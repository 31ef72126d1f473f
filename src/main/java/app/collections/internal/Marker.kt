package app.collections.internal

/**
 * Sentinel values of the persistent collections; [Empty] stands where there is no element and is
 * only ever compared by identity.
 */
internal object Marker {
    object Empty
}
