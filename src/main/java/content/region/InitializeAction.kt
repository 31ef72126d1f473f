/*
 * Action carrying the source screen for initialization. Equality and hashing use only source, so
 * two instances for the same screen are interchangeable, and toString prints
 * Initialize(source=...).
 */
package content.region

import app.mvi.Action
import us.calrivo.content.region.controller.settings.ContentRegionAction

class InitializeAction(val source: ContentRegionAction.Initialize.Screen) : Action {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InitializeAction) return false

        if (source != other.source) return false

        return true
    }

    override fun hashCode(): Int {
        return source.hashCode()
    }

    override fun toString(): String {
        return "Initialize(source=$source)"
    }
}
