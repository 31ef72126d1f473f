/*
 * Distinct marker symbols for null, uninitialized and completed states.
 */
package app.flow

import app.internal.Symbol

object Sentinels {
    val nullMarker = Symbol("NULL")
    val uninitializedMarker = Symbol("UNINITIALIZED")
    val doneMarker = Symbol("DONE")
}
