package udf.composite

import app.mvi.Action
import java.lang.reflect.Type
import java.util.HashMap

public class SideEffects<A : Action> {

    /**
     * Keyed by the action's fully qualified class name, taken from the side effect's type
     * argument.
     */
    private val sideEffectsByName = HashMap<String, SideEffect<out A>>()

    public suspend fun dispatch(action: A) {
        // An action no effect is registered for (one only the reducer handles) is ignored:
        // a throw here would cancel the screen's coroutine scope and every later action with it.
        val sideEffect = sideEffectsByName[action.javaClass.name] as SideEffect<A>? ?: return
        sideEffect.handle(action)
    }

    public class Builder<A : Action> {

        public val registry: SideEffects<A> = SideEffects()

        public fun addSideEffects(vararg sideEffects: SideEffect<out A>) {
            sideEffects.forEach {
                register(it)
            }
        }

        public fun register(sideEffect: SideEffect<out A>) {
            val jClass: Class<out SideEffect<*>> = sideEffect::class.java
            val genericInterfaces: Array<Type> = jClass.genericInterfaces
            // Uses the first declared generic interface, else the generic superclass, so the type
            // argument must sit there.
            val type = if (genericInterfaces.isEmpty()) {
                jClass.genericSuperclass.toString()
            } else {
                genericInterfaces.first().toString()
            }
            // The key is the type argument written between '<' and '>'
            val key = type.substring(type.indexOf('<') + 1, type.indexOf('>'))
            registry.sideEffectsByName[key] = sideEffect
        }
    }

}
