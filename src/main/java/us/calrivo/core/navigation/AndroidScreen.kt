package us.calrivo.core.navigation

import U4.m_2
import W4.a_2
import Y4.b_2
import Y4.f_2
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import cafe.adriel.voyager.androidx.AndroidScreenLifecycleOwner
import com.google.android.gms.internal.measurement.c0_2
import java.util.UUID

/**
 * Base screen whose key is fixed per instance, so it stays stable across recompositions of the
 * same object.
 */
abstract class AndroidScreen : a_2, LifecycleObserver, Parcelable {
    @Transient
    public var ownedScope: ye.a_2? = null
    private val screenKey: String = "Screen#${UUID.randomUUID()}"
    private lateinit var navigator: b_2
    private lateinit var scope: ye.a_2

    val getNavigator: b_2 get() = navigator
    val getScope: ye.a_2 get() = scope

    @Composable
    override fun U() {
        // The scope is created once and reused; later compositions take the stored ownedScope
        // instead of registering the observer again.
        val scope: ye.a_2 =
            ownedScope ?: run {
                val scopeOwner = m_2.a_6.current
                val screenLifecycleOwner: AndroidScreenLifecycleOwner =
                    scopeOwner.a(this).first() as AndroidScreenLifecycleOwner
                // Observe the screen lifecycle so the owned scope is closed on destroy
                screenLifecycleOwner.a.a(this)

                val innerScope = c0_2.f(this)
                ownedScope = innerScope
                innerScope
            }

        // Copied to the lateinit field on each composition so getScope works after the first
        // composition, and throws before it.
        this.scope = scope

        // Fails at composition when no navigator is provided, rather than leaving navigator unset.
        navigator = f_2.a.current ?: error("CompositionLocal is null")
    }

    override fun getKey(): String = screenKey

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public fun onDestroy() {
        // Clearing the field lets a later composition of this instance create a fresh scope.
        ownedScope?.a()
        ownedScope = null
    }
}
