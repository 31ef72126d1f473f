package app.di20

import android.app.Application
import android.content.Context
import org.koin.android.error.MissingAndroidContextException as a_2
import org.koin.core.error.NoDefinitionFoundException
import org.koin.core.scope.Scope

/**
 * A missing definition is rethrown as a_2 with setup guidance; other failures pass through
 * unchanged.
 */
fun Scope.resolveApplication(): Application = try {
    get()
} catch (e: NoDefinitionFoundException) {
    throw a_2("Can't resolve Application instance. Please use androidContext() function in your KoinApplication configuration.")
}

fun Scope.resolveContext(): Context = try {
    get()
} catch (e: NoDefinitionFoundException) {
    throw a_2("Can't resolve Context instance. Please use androidContext() function in your KoinApplication configuration.")
}
