/*
 * Action carrying the chosen RegionEntity. Equality and hashing delegate to the region's own
 * equals and hashCode, and toString prints SetRegion(region=...).
 */
package content.region

import app.mvi.Action
import app.region.RegionEntity

class SetRegionAction(val region: RegionEntity) : Action {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SetRegionAction) return false

        if (region != other.region) return false

        return true
    }

    override fun hashCode(): Int {
        return region.hashCode()
    }

    override fun toString(): String {
        return "SetRegion(region=$region)"
    }
}
