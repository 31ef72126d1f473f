/*
 * Gives each Voyager screen its own Koin scope, created on first composition and closed when the
 * screen lifecycle is destroyed. Content() reuses ownedScope if it is set. Otherwise it registers
 * the screen as an observer of its AndroidScreenLifecycleOwner and creates a scope from the global
 * Koin context. getScope() and getNavigator() read lateinit fields that Content() fills, so
 * calling either before the first composition throws.
 */
package us.calrivo.core.navigation

import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import cafe.adriel.voyager.androidx.AndroidScreenLifecycleOwner
import cafe.adriel.voyager.core.lifecycle.LocalNavigatorScreenLifecycleProvider
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.core.screen.ScreenKey
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import org.koin.core.component.getScopeId
import org.koin.core.component.getScopeName
import org.koin.core.context.GlobalContext
import org.koin.core.scope.Scope
import java.util.UUID

abstract class AndroidScreen : Screen, LifecycleObserver, Parcelable {
    @Transient
    public var ownedScope: Scope? = null
    /**
     * Random for each instance, so two screens of the same class still get distinct keys.
     */
    private val screenKey: String = "Screen#${UUID.randomUUID()}"
    private lateinit var navigator: Navigator
    private lateinit var scope: Scope

    fun getNavigator(): Navigator = navigator
    fun getScope(): Scope = scope

    @Composable
    override fun Content() {
        val scope: Scope =
            ownedScope ?: run {
                val scopeOwner = LocalNavigatorScreenLifecycleProvider.current
                // With no provider set, the navigator itself uses AndroidScreenLifecycleOwner.get(screen): same here.
                val screenLifecycleOwner: AndroidScreenLifecycleOwner =
                    (scopeOwner?.provide(this)?.first() ?: AndroidScreenLifecycleOwner.get(this)) as AndroidScreenLifecycleOwner
                // Observe the screen lifecycle so the owned scope is closed on destroy
                screenLifecycleOwner.lifecycle.addObserver(this)

                val innerScope = GlobalContext.get().createScope(getScopeId(), getScopeName(), this)
                ownedScope = innerScope
                innerScope
            }

        this.scope = scope

        // Throws when the screen is composed outside a Navigator.
        navigator = LocalNavigator.current ?: error("CompositionLocal is null")
    }

    override val key: ScreenKey get() = screenKey

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public fun onDestroy() {
        ownedScope?.close()
        // Clearing the field makes a later Content() build a new scope instead of reusing the
        // closed one.
        ownedScope = null
    }
}
