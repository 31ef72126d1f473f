// Stand-in for the editor SDK's StateHandler, written from its callers in this tree (left out of the build until
// the SDK's state core and asset catalogue compile; see README).
package ly.img.android.pesdk.backend.model.state.manager

import android.content.Context
import android.content.ContextWrapper
import android.os.Parcel
import events.OnStateChangeListener
import ly.img.android.Feature
import ly.img.android.IMGLYProduct
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlin.reflect.KClass

/**
 * The live state of one editor: creates and holds one instance per state class (settings come
 * from the [settingsList], other states are made here), binds objects to the events the states
 * dispatch, and tells state change listeners about every event.
 *
 * The handler is registered for its [Context], so views inside that context find it with
 * [findInViewContext].
 */
class StateHandler(context: Context, product: IMGLYProduct, val settingsList: SettingsList) : SettingsHolderInterface {

    /** A handler for views shown outside an editor (e.g. in a layout preview): empty settings, no defaults. */
    constructor(context: Context) : this(context, IMGLYProduct.UNKNOWN, SettingsList(IMGLYProduct.UNKNOWN, HashMap()))

    @get:JvmName("product")
    val product: IMGLYProduct = product

    /** The context this handler was made for. */
    @JvmField
    val c: WeakReference<Context> = WeakReference(context)

    /**
     * The context (editor activity) the handler serves now; null while it is kept across a
     * configuration change. Setting a new one registers the handler for it, so views of that
     * context find the handler ([findInViewContext]).
     */
    var host: WeakReference<Context> = WeakReference(context)
        set(value) {
            field = value
            value.get()?.let { synchronized(handlers) { handlers[it] = WeakReference(this) } }
        }

    /** The settings list this handler takes its settings from ([settingsList]). */
    @JvmField
    val b_5: SettingsList = settingsList

    val eventDispatcher = ImglyEventDispatcher(this)

    val listenerRegistry = ListenerRegistry()

    private val states = HashMap<Class<*>, StateObservable<*>>()

    init {
        synchronized(handlers) { handlers[context] = WeakReference(this) }
    }

    /** A state change listener registered for one event (or for all events under the null key). */
    class ListenerEntry(val listener: OnStateChangeListener) {
        fun onEvent(event: String, background: Boolean) {
            listener.onStateChangeEvent(event)
        }
    }

    override fun getProduct(): IMGLYProduct = product

    override fun hasFeature(feature: Feature): Boolean = product.hasFeature(feature)

    /** [hasFeature] */
    fun m0(feature: Feature): Boolean = hasFeature(feature)

    /**
     * Returns the one instance of [stateClass] of this handler, creating it on first request:
     * settings classes are taken from the settings list, other states are constructed. A new
     * instance is attached to this handler and bound to its events.
     */
    @Synchronized
    fun <StateClass : StateObservable<*>> getState(stateClass: Class<StateClass>): StateClass {
        val key = resolveKeyClass(stateClass)
        states[key]?.let {
            @Suppress("UNCHECKED_CAST")
            return it as StateClass
        }
        val state: StateClass = if (Settings::class.java.isAssignableFrom(stateClass)) {
            settingsList.obtainState(stateClass)
        } else {
            val implClass = resolveStateClass(product, stateClass)
            try {
                @Suppress("UNCHECKED_CAST")
                implClass.getConstructor().newInstance() as StateClass
            } catch (e: ReflectiveOperationException) {
                throw RuntimeException("StateClass: \"$implClass\" has no default constructor", e)
            }
        }
        // attachHandler hands the state back through registerState, which stores and binds it.
        state.attachHandler(this)
        if (state is Settings<*>) state.saveState()
        return state
    }

    /** The instance of [stateClass] when this handler has already made it, else null (none is made). */
    @Synchronized
    fun <StateClass : StateObservable<*>> getStateIfCreated(stateClass: Class<StateClass>): StateClass? {
        @Suppress("UNCHECKED_CAST")
        return states[resolveKeyClass(stateClass)] as StateClass?
    }

    override fun <StateClass : StateObservable<*>> getState(kClass: KClass<StateClass>): StateClass = getState(kClass.java)

    fun <StateClass : StateObservable<*>> getStateModel(stateClass: Class<StateClass>): StateClass = getState(stateClass)

    fun <StateClass : StateObservable<*>> getStateModel(stateClass: KClass<StateClass>): StateClass = getState(stateClass.java)

    /** [getStateModel] under the name the layer settings call it by. */
    fun <StateClass : StateObservable<*>> getModel(stateClass: KClass<StateClass>): StateClass = getState(stateClass.java)

    operator fun <StateClass : StateObservable<*>> get(stateClass: KClass<StateClass>): StateClass = getState(stateClass.java)

    operator fun <StateClass : StateObservable<*>> get(stateClass: Class<StateClass>): StateClass = getState(stateClass)

    fun <StateClass : StateObservable<*>> findState(stateClass: Class<StateClass>): StateClass = getState(stateClass)

    /** [getStateModel] */
    fun <StateClass : StateObservable<*>> g(stateClass: Class<StateClass>): StateClass = getState(stateClass)

    /** [getStateModel] */
    fun <StateClass : StateObservable<*>> f(stateClass: Class<StateClass>): StateClass = getState(stateClass)

    /** [getStateModel] */
    fun <StateClass : StateObservable<*>> E(stateClass: KClass<StateClass>): StateClass = getState(stateClass.java)

    override fun <StateClass : Settings<*>> getSettings(settingsClass: Class<StateClass>): StateClass = getState(settingsClass)

    override fun releaseSettings(releaseClass: Class<out Settings<*>>) {
        settingsList.releaseSettings(releaseClass)
    }

    /** Called by [StateObservable.attachHandler]: keeps [state] as the instance of its class and binds its event calls. */
    @Synchronized
    fun registerState(state: StateObservable<*>) {
        states[resolveKeyClass(state.javaClass)] = state
        eventDispatcher.register(state)
    }

    /** The state of type [type] whose class is named [key] (simple or full name), if this handler holds one. */
    @Synchronized
    fun <T : StateObservable<*>> findStateByKey(type: Class<T>, key: String): T? {
        val found = states.values.firstOrNull {
            type.isInstance(it) && (it.javaClass.simpleName == key || it.javaClass.name == key)
        }
        return type.cast(found)
    }

    /**
     * The state of the class named [className] (full name) as a [type], made when this handler has none yet;
     * null when the app holds no such class or it is no [type].
     */
    fun <T : StateObservable<*>> getSettingByClassName(type: Class<T>, className: String): T? {
        val stateClass = try {
            Class.forName(className)
        } catch (e: ClassNotFoundException) {
            return null
        }
        if (!type.isAssignableFrom(stateClass)) return null
        @Suppress("UNCHECKED_CAST")
        return getState(stateClass as Class<T>)
    }

    /** Binds the event calls generated for [target]'s class, so it receives the events of this handler's states. */
    fun k(target: Any) {
        eventDispatcher.register(target)
    }

    /** Undoes [k] for [target]. */
    fun p(target: Any) {
        eventDispatcher.unregister(target)
    }

    /** Tells [listener] about every event dispatched by the states of this handler, and binds its event calls ([k]). */
    fun addStateChangeListener(listener: OnStateChangeListener) {
        k(listener)
        listenerRegistry.lock.write {
            val entries = listenerRegistry.listenersByEvent.getOrPut(null) { ArrayList() }
            if (entries.none { it.listener === listener }) {
                val entry = ListenerEntry(listener)
                entries.add(entry)
                listenerRegistry.listenerIndex[listener] = entry
            }
        }
    }

    fun removeStateChangeListener(listener: OnStateChangeListener) {
        p(listener)
        listenerRegistry.lock.write {
            val entry = listenerRegistry.listenerIndex.remove(listener)
            listenerRegistry.listenersByEvent.values.forEach { it.remove(entry) }
        }
    }

    private val references = java.util.concurrent.atomic.AtomicInteger(1)

    /** True once the last reference to this handler was dropped ([release]). */
    @Volatile
    var isReleased = false
        private set

    /** Takes one more reference to this handler (e.g. an export that outlives the editor screen). */
    fun retain(): StateHandler = also { references.incrementAndGet() }

    /**
     * Drops one reference (the editor activity on cancel, an export when done); at the last one the
     * handler is released and its state change listeners are cleared.
     */
    fun release() {
        if (!isReleased && references.decrementAndGet() <= 0) {
            isReleased = true
            listenerRegistry.lock.write {
                listenerRegistry.listenersByEvent.clear()
                listenerRegistry.listenerIndex.clear()
            }
        }
    }

    /** A copy of the settings list with the current values, e.g. to hand back as the editor result. */
    fun createSettingsListDump(): SettingsList {
        val parcel = Parcel.obtain()
        try {
            settingsList.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            return SettingsList.CREATOR.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    override fun describeContents(): Int = 0

    /** A handler travels as its settings list. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        settingsList.writeToParcel(dest, flags)
    }

    /** Thrown when no state handler belongs to a context. */
    class StateHandlerNotFoundException : RuntimeException("No StateHandler found in this context")

    companion object {
        private val handlers = WeakHashMap<Context, WeakReference<StateHandler>>()

        private val implementations = HashMap<Class<*>, Class<*>>()

        /**
         * Returns the handler made for [context] or for a context it wraps.
         * @throws StateHandlerNotFoundException if there is none
         */
        @JvmStatic
        fun findInViewContext(context: Context): StateHandler {
            var current: Context? = context
            while (current != null) {
                synchronized(handlers) { handlers[current]?.get() }?.let { return it }
                current = (current as? ContextWrapper)?.baseContext
            }
            throw StateHandlerNotFoundException()
        }

        /** [findInViewContext] */
        @JvmStatic
        fun fromContext(context: Context): StateHandler = findInViewContext(context)

        /** [findInViewContext] */
        @JvmStatic
        fun e(context: Context): StateHandler = findInViewContext(context)

        /** Makes [implementation] the class instantiated when [stateClass] is requested. */
        @JvmStatic
        fun registerImplementation(stateClass: Class<*>, implementation: Class<*>) {
            require(stateClass.isAssignableFrom(implementation)) { "$implementation is no $stateClass" }
            synchronized(implementations) { implementations[stateClass] = implementation }
        }

        /** The class to instantiate for [stateClass]: its registered implementation, else itself. */
        @JvmStatic
        fun <T> resolveStateClass(product: IMGLYProduct, stateClass: Class<T>): Class<out T> {
            @Suppress("UNCHECKED_CAST")
            return synchronized(implementations) { implementations[stateClass] as Class<out T>? } ?: stateClass
        }

        /** The class a state is stored under: the requested class for a registered implementation, else the class itself. */
        @JvmStatic
        fun resolveKeyClass(stateClass: Class<*>): Class<*> =
            synchronized(implementations) { implementations.entries.firstOrNull { it.value == stateClass }?.key } ?: stateClass
    }
}
