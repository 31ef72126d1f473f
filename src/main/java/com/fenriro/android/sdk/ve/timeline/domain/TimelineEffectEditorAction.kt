/*
 * Base class for parcelable timeline editor actions that compare by value: two actions are equal
 * only when they are of the same concrete class and carry the same icon attribute, name resource
 * and category.
 */
package com.fenriro.android.sdk.ve.timeline.domain

import android.os.Parcelable

abstract class TimelineEffectEditorAction(val iconAttrResId: Int, val nameResId: Int, val category: Int) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so two different subclasses with identical ints
        // are never equal.
        if (javaClass != other?.javaClass) return false

        other as TimelineEffectEditorAction

        if (iconAttrResId != other.iconAttrResId) return false
        if (nameResId != other.nameResId) return false
        if (category != other.category) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the same three fields used by equals with the multiplier 31, so equal actions
        // always hash alike.
        var result = iconAttrResId
        result = 31 * result + nameResId
        result = 31 * result + category
        return result
    }
}
