/*
 * Keeps two stacks of effects, one of visual effects and one of speed filters, and parcels them as
 * Java serializable objects in that order.
 */
package com.fenriro.sdk.ve.effects

import android.os.Parcel
import android.os.Parcelable
import effect.EffectFilter
import effect.VisualEffect
import java.util.Stack

/**
 * Holds all the added effects
 *
 */
data class Effects(
    val visualStack: Stack<VisualEffect> = Stack(),
    val speedStack: Stack<EffectFilter> = Stack()
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Both stacks go through Java serialization, so every element must be Serializable or the
        // write fails.
        out.writeSerializable(visualStack)
        out.writeSerializable(speedStack)
    }
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Effects> =
            object : Parcelable.Creator<Effects> {
                // The casts are unchecked: only the Stack type is checked here, so an element of
                // the wrong type surfaces later, when it is taken from the stack.
                @Suppress("UNCHECKED_CAST")
                override fun createFromParcel(parcel: Parcel): Effects {
                    return Effects(
                        parcel.readSerializable() as Stack<VisualEffect>,
                        parcel.readSerializable() as Stack<EffectFilter>
                    )
                }

                override fun newArray(size: Int): Array<Effects?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
