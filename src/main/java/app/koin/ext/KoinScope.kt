/*
 * Picks a component's Koin scope by checking ScopeProvider, ScopedComponent and then KoinHolder,
 * in that order. Otherwise it falls back to the AppHolder component's scope and throws
 * IllegalStateException if that is null.
 */
package app.koin.ext

import android.content.ComponentCallbacks
import app.koin.component.KoinHolder
import app.koin.component.ScopedComponent
import app.di15.AppHolder
import app.koin.scope.Scope
import app.scope.ScopeProvider

val ComponentCallbacks.koinScope: Scope get() = when (this) {
        is ScopeProvider -> this.scope
        is ScopedComponent -> this.scope
        is KoinHolder -> this.getKoinContext().koinContext.scope
        else -> (AppHolder.component
            ?: throw IllegalStateException("KoinApplication has not been started"))
            .koinContext.scope
    }
