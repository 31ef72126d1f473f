/*
 * Koin parameters holder that copies the values from an optional provider, or starts empty without
 * one. Any request for SavedStateHandle is answered by creating one from the CreationExtras, and
 * every other type goes to the parent lookup.
 */
package app.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass
import org.koin.core.parameter.ParametersHolder

internal class ScopedViewModelExtras(
    extrasProvider: (() -> ParametersHolder)?,
    val extras: CreationExtras
) : ParametersHolder(
    extrasProvider?.invoke()?.values?.toMutableList() ?: mutableListOf()
) {

    /**
     * The index is ignored for SavedStateHandle, so any position asking for it gets one.
     */
    override fun <T> elementAt(index: Int, clazz: KClass<*>): T {
        return if (clazz == SavedStateHandle::class) extras.createSavedStateHandle() as T else super.elementAt(index, clazz)
    }

    override fun <T> getOrNull(clazz: KClass<*>): T? {
        return if (clazz == SavedStateHandle::class) extras.createSavedStateHandle() as T else super.getOrNull(clazz)
    }
}
