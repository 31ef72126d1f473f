package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import android.util.Log
import androidx.annotation.NonNull
import events.OnStateChangeListener
import ly.img.android.Feature
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.WeakCallSet
import java.lang.ref.WeakReference
import kotlin.concurrent.read

/**
 * Base class for observable states.
 * This instances are bound to a [SettingsHolderInterface] instance and
 * can have a listener on state change events.
 */
abstract class StateObservable<EventEnum : Enum<*>> {

    /**
     * Check if this settings holder has a specific feature.
     *
     * @param feature The feature to check for
     * @return true if the product of this state has the feature, else false
     */
    infix fun hasFeature(feature: Feature): Boolean = getProduct().hasFeature(feature)

    /**
     * Returns the state of the given class from the bound holder.
     * Throws a [StateUnboundedException] when this state is not bound.
     *
     * @param stateClass the class of the requested state
     * @return A state instance of that class
     */
    @NonNull
    fun <StateClass : StateObservable<*>> getState(stateClass: Class<StateClass>): StateClass {
        // Lookup order: a StateHandler serves any class, any other holder serves Settings classes,
        // a SettingsList serves the rest; otherwise a fresh unbound instance is created.
        handlerRef.get().also {
            // Throws only when there is no holder and the state was never bound; a bound state
            // whose holder was collected falls through to a fresh instance.
            if (it == null && !bound) throw StateUnboundedException()
            if (it is StateHandler) return it.getState(stateClass)
            if (it != null && Settings::class.java.isAssignableFrom(stateClass)) {
                @Suppress("UNCHECKED_CAST")
                return it.getSettings(stateClass as Class<Settings<*>>) as StateClass
            }
            if (it is SettingsList) return it.obtainState(stateClass)
        }
        return try {
            // The created instance is not attached to any holder and needs a public no-argument
            // constructor.
            stateClass.newInstance()
        } catch (e: IllegalAccessException) {
            throw RuntimeException(e)
        } catch (e: InstantiationException) {
            throw RuntimeException(e)
        }
    }

    /** [getState] for the state class given as type argument. */
    inline fun <reified StateClass : StateObservable<*>> getState(): StateClass = getState(StateClass::class.java)

    /** The state of [stateClass] when the bound [StateHandler] has already made it, else null (none is made). */
    fun <StateClass : StateObservable<*>> getStateIfAttached(stateClass: Class<StateClass>): StateClass? =
        (handlerRef.get() as? StateHandler)?.getStateIfCreated(stateClass)

    /** [getState] for a Kotlin class. */
    fun <StateClass : StateObservable<*>> getStateModel(c: kotlin.reflect.KClass<StateClass>): StateClass = getState(c.java)

    /** [getState] under the name the settings classes call it by. */
    fun <StateClass : StateObservable<*>> getStateModel(c: Class<StateClass>): StateClass = getState(c)

    /**
     * Checks whether the setting registered under the given key in the bound [StateHandler] is revertible.
     *
     * @param key the key of the setting
     * @return true if the setting is revertible
     */
    fun isSettingEnabled(key: String): Boolean {
        var revertible = false
        val handlerRef = handlerRef.get()

        // Only a StateHandler holder can report a setting; any other holder yields false.
        if (handlerRef == null && !bound) throw StateUnboundedException()

        when (handlerRef) {
            is StateHandler -> {
                val setting = handlerRef.findStateByKey(
                    StateObservable::class.java,
                    key
                )
                if (setting is Settings<*>) {
                    revertible = setting.isRevertible2()
                }
            }
        }
        return revertible
    }

    @Synchronized
    fun addCallback(callback: OnStateChangeListener) {
        // Frozen states only log and ignore the callback, unlike addCallbackStrict, which throws.
        if (isFrozen) {
            Log.w("Settings", "${javaClass.name} Object is frozen and can not have an callback")
        } else callbacks.addCallback(callback)
    }


    /** Stops telling [callback] about the events of this state (see [addCallback]). */
    @Synchronized
    fun removeCallback(callback: OnStateChangeListener) = callbacks.remove(callback)

    /**
     * This [WeakReference] Holds that [StateHandler] or [SettingsList] instance
     * the this setting is bound to.
     */
    @NonNull
    var handlerRef: WeakReference<out SettingsHolderInterface?> =
        WeakReference(null)
        private set


    var bound = false

    /**
     * Set once this state is attached through [attachHolder].
     */
    var attachedDirectly = false
        private set

    /**
     * Adds a callback that gets notified about dispatched events.
     * Throws if this state is frozen.
     *
     * @param callback The StateChange callback
     * @see OnStateChangeListener
     */
    @Synchronized
    fun addCallbackStrict(callback: OnStateChangeListener) {
        if (isFrozen) throw RuntimeException("${this.javaClass.name} is frozen and can not have an callback")
        callbacks.insertCallback(callback, false)
    }

    private var callbacks = CallbackSet()

    /**
     * Sends the event to the listeners of the bound [StateHandler] and to the callbacks of this state.
     *
     * @param event The event, may be null
     */
    open fun dispatchEvent(event: String, background: Boolean) {
        // Frozen states dispatch nothing, neither to handler listeners nor to own callbacks.
        if (isFrozen) return
        // Without a StateHandler holder nothing is dispatched, not even to this state's own
        // callbacks.
        handler?.let { handler ->
            if (event != null) {
                val dataHolder = handler.eventDispatcher

                dataHolder.registeredKeys.add(event)
                val bridge = dataHolder.getAccessor(event)

                val bindings = bridge.bindings
                // Iteration is bracketed by begin and end so changes to the bindings during
                // dispatch do not disturb the index walk; endIteration runs even when a binder
                // throws.
                if (bindings.beginIteration()) {
                    var i = 0
                    try {
                        while (true) {
                            val cb = bindings.getOrNull(i) ?: break
                            val bind = cb.eventBinders[bridge.event]
                            if (bind != null) {
                                val target = cb.getTarget()
                                if (target != null) {
                                    bind.dispatch(cb, target, background)
                                }
                            }
                            i++
                        }
                    } finally {
                        bindings.endIteration()
                    }
                }

                if (background) {
                    // The pending flag coalesces repeated events: the task is posted only when
                    // none of that kind is already queued.
                    if (bridge.mainPendingAsync.compareAndSet(false, true)) {
                        ThreadUtils.runOnMainThread(bridge.mainTaskAsync)
                    }
                } else {
                    if (bridge.mainPending.compareAndSet(false, true)) {
                        ThreadUtils.runOnMainThread(bridge.mainTask)
                    }

                }

                if (background) {
                    if (bridge.workerPendingAsync.compareAndSet(false, true)) {
                        ThreadUtils.runOnBackgroundThread(bridge.workerTaskAsync)
                    }
                } else {
                    if (bridge.workerPending.compareAndSet(false, true)) {
                        ThreadUtils.runOnBackgroundThread(bridge.workerTask)
                    }
                }

                val registry = handler.listenerRegistry
                registry.lock.read {
                    // Listeners registered under the null key receive every event, before the
                    // listeners for this specific event.
                    registry.listenersByEvent[null]?.forEach {
                        it.onEvent(event, background)
                    }
                    registry.listenersByEvent[event]?.forEach {
                        it.onEvent(event, background)
                    }
                }
            }

            callbacks.forEach {
                it.onStateChangeEvent(event)
            }
        }

    }

    /** [dispatchEvent] under the name the editor's panels and states call it by. */
    fun b(event: String, background: Boolean) = dispatchEvent(event, background)

    /** [getState] under the name the editor's panels call it by. */
    fun <StateClass : StateObservable<*>> g(stateClass: Class<StateClass>): StateClass = getState(stateClass)

    open val isFrozen: Boolean
        get() = false

    val handler: StateHandler?
        get() {
            val handler = holder
            return if (handler is StateHandler) handler else null
        }

    /**
     * Returns the SettingsHolderInterface instance of this Settings instance is attached to.
     */
    val holder: SettingsHolderInterface?
        get() = handlerRef.get()

    /**
     * Binds this state to the given [SettingsHolderInterface].
     *
     * @param holder The holder this state is used in.
     */
    fun attachHolder(holder: SettingsHolderInterface) {
        // A state may only be attached to holders of one product; UNKNOWN means not yet assigned
        // and accepts any product.
        val old = product
        val newProduct = holder.getProduct()
        if (old != IMGLYProduct.UNKNOWN && newProduct != old) {
            throw IllegalArgumentException("Mixed Settings, found $old Settings in $newProduct config")
        }
        product = newProduct

        attachedDirectly = true
        handlerRef = WeakReference(holder)
        bound = true
        onAttached()
    }

    /**
     * Binds this state to the given [StateHandler] and registers it there.
     *
     * @param holder
     */
    open fun attachHandler(holder: StateHandler) {
        val old = product
        product = holder.product
        if (old != IMGLYProduct.UNKNOWN && product != old) {
            throw IllegalArgumentException("Mixed Settings, found $old Settings in $product config")
        }

        handlerRef = WeakReference(holder)
        bound = true
        attachedDirectly = false

        onAttached()
        // Registration happens after onAttached, so the state is fully attached before the handler
        // sees it.
        holder.registerState(this)
    }

    open fun onAttached() {}

    class CallbackSet : WeakCallSet<OnStateChangeListener>()


    /**
     * The product this [StateObservable] was designed for
     */
    internal var product: IMGLYProduct = IMGLYProduct.UNKNOWN

    /**
     * Falls back to the holder's product while unassigned; throws if no holder is attached.
     */
    fun getProduct(): IMGLYProduct =
        if (product != IMGLYProduct.UNKNOWN) product else holder!!.getProduct()

    constructor() {
    }

    @Suppress("UNUSED_PARAMETER")
    @Deprecated("")
    constructor(i: Int) {
    }

    open fun writeToParcel(dest: Parcel, flags: Int) {
        val aClass: Class<out StateObservable<*>> = javaClass

        // Writes the concrete class and product first so a reader knows what type follows.
        dest.writeSerializable(aClass)
        dest.writeSerializable(product)
    }

    open class StateUnboundedException : StateUnbindedException()

    @Deprecated(
        message = "Misspelled: Use StateUnboundedException instead.",
        replaceWith = ReplaceWith("StateUnboundedException"),
    )
    open class StateUnbindedException : RuntimeException(
        "This stateClass model must be attached to a " +
            "StateHandler before you can call this action",
    )
}
