/*
 * Action carrying the search text. equals and hashCode use only that string, so actions with the
 * same text compare equal.
 */
package content.region

import app.mvi.Action

class SearchAction(val value: String) : Action {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchAction) return false

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return "Search(value=$value)"
    }
}
