/*
 * A Parcelable container that returns the state object for a requested class.
 */
package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcelable

import kotlin.reflect.KClass

interface IDocumentSettings : Parcelable {
    fun <StateClass : StateObservable<*>> getState(kClass: KClass<StateClass>): StateClass
}
