/*
 * Resolves the Android Application and Context from a Koin scope. A missing definition becomes an
 * error that tells the developer to call androidContext() in the KoinApplication configuration.
 */
package app.di20

import android.app.Application
import android.content.Context
import org.koin.android.error.MissingAndroidContextException
import org.koin.core.error.NoDefinitionFoundException
import org.koin.core.scope.Scope

/**
 * A missing definition is rethrown as MissingAndroidContextException with setup guidance; other failures pass through
 * unchanged.
 */
fun Scope.resolveApplication(): Application = try {
    get()
} catch (e: NoDefinitionFoundException) {
    throw MissingAndroidContextException("Can't resolve Application instance. Please use androidContext() function in your KoinApplication configuration.")
}

/**
 * Works like resolveApplication but for Context. Exceptions other than NoDefinitionFoundException
 * propagate unchanged.
 */
fun Scope.resolveContext(): Context = try {
    get()
} catch (e: NoDefinitionFoundException) {
    throw MissingAndroidContextException("Can't resolve Context instance. Please use androidContext() function in your KoinApplication configuration.")
}
