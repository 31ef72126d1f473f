package udf.composite

import app.mvi.Action
import java.lang.reflect.ParameterizedType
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
            // Uses the declared SideEffect interface, else the first generic interface, else the
            // generic superclass, so the type argument must sit there.
            val type = (genericInterfaces.firstOrNull { it is ParameterizedType && it.rawType == SideEffect::class.java }
                ?: genericInterfaces.firstOrNull { it is ParameterizedType }
                ?: jClass.genericSuperclass) as ParameterizedType
            // The key is the class name of the type argument, without its own type arguments
            val argument = type.actualTypeArguments[0]
            val raw = (argument as? ParameterizedType)?.rawType ?: argument
            val key = (raw as? Class<*>)?.name ?: raw.toString()
            registry.sideEffectsByName[key] = sideEffect
        }
    }

}
