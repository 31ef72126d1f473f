package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import parcels.readTypedValue
import parcels.writeTypedValue
import statehistory.ScreenState
import kotlin.reflect.KProperty

/**
 * Abstract Class for a Settings
 */
abstract class ImglySettings : Settings<Enum<*>> {

  /**
   * Subclasses override this to switch the whole settings object off, and by default it also
   * decides whether each feature is allowed.
   */
  open fun isEnabled() = true

  open fun isFeatureAllowed(feature: Feature?) = isEnabled()

  /** True when the product of the bound holder has [feature]. */
  fun isFeatureEnabled(feature: Feature): Boolean = hasFeature(feature)

  /** [getStateModel], under the name settings classes of another SDK version call it by. */
  fun <StateClass : StateObservable<*>> getSettingsModel(c: Class<StateClass>): StateClass = getStateModel(c)

  /** Dispatches [event] to the listeners of this settings object (as [dispatchEvent]). */
  fun notifyChanged(event: String, immediate: Boolean) = dispatchEvent(event, immediate)

  /**
   * This is set once any registered property uses a revert strategy other than NONE, and it is
   * never cleared back.
   */
  var hasRevertibleSettings = false

  /** Revertible when any property is restored by the history. */
  override fun isRevertible2(): Boolean = hasRevertibleSettings

  override fun clone(): Any {
    return super.clone()
  }

  val properties = ArrayList<SettingsProperty<*>>()

  /**
   * This is computed once on first access, so properties registered after that point are not
   * reflected in the array.
   */
  val dirtyFlags by lazy(DirtyFlagsProvider(this))

  fun initProperties() {
    properties.forEach {
      it.init()
    }
  }

  fun isDirty2(): Boolean {
    return properties.any { it.isDirty() }
  }

  /** True when any property holds another value than the one it was created with. */
  open fun isModified(): Boolean = properties.any { it.isModified() }

  /** Sets every property back to the value it was created with (locked properties stay as they are). */
  open fun reset() {
    properties.forEach { it.reset() }
  }

  /** Readies the properties once the settings are bound; settings holding layers extend it to build their layer list. */
  open fun initLayers() {
    initProperties()
  }

  /** Binds these settings to [stateHandler]; subclasses extend it to set themselves up once bound. */
  open fun attachTo(stateHandler: StateHandler) {
    super.attachHandler(stateHandler)
  }

  override fun attachHandler(holder: StateHandler) {
    attachTo(holder)
  }

  /** True once [populateToolsAndOptions] ran for this instance. */
  var toolsAndOptionsPopulated = false
    private set

  /**
   * Fills in the default tools and options of a UI configuration; runs once, when the settings are
   * first attached. UI configurations extend it (calling super first) to add their defaults.
   */
  open fun populateToolsAndOptions() {
    toolsAndOptionsPopulated = true
  }

  override fun onAttached() {
    super.onAttached()
    if (!toolsAndOptionsPopulated) populateToolsAndOptions()
  }

  /**
   * A setting that starts at [initial] and is restored by the history with [revertStrategy]; [changingEvent],
   * when given, is dispatched whenever the value is set.
   */
  protected fun <T> settingWithDefaultWithUndo(
    initial: T,
    revertStrategy: RevertStrategy,
    changingEvent: String? = null
  ): SettingDelegate<T> = SettingDelegate(
    initial, initial?.let { it::class.javaObjectType }, revertStrategy, true, listOfNotNull(changingEvent).toTypedArray()
  )

  /** Whether a saved editor state keeps these settings; UI configurations, set by the app at each start, return false. */
  open fun shouldPersistState(): Boolean = true

  enum class LockState {
    UNLOCKED, LOCKED, UNINITIALIZED
  }

  @Suppress("UNCHECKED_CAST")
  inner class DelegatedProperty<T>(
    initial: T,
    override val valueClass: Class<*>?,
    private val revertStrategy: RevertStrategy,
    private val dirty: Boolean,
    private val reactsTo: Array<String>,
    private val feature: Feature? = null,
    private val preGetCallback: (() -> Unit)? = null,
    private val postGetCallback: (() -> Unit)? = null,
    private val preSetCallback: (() -> Unit)? = null,
    private val postSetCallback: (() -> Unit)? = null
  ) : SettingsProperty<T> {

    override var value: T = initial as T
      private set
    private val initialValue: T = initial as T

    /**
     * The state stays UNINITIALIZED until init() runs, and until then reads and writes pass
     * through without dispatching change events.
     */
    private var lockState: LockState = LockState.UNINITIALIZED

    init {
      // A value read from a parcel before this property was registered is applied here.
      val parcelValue = parcelValues.getOrNull(properties.size)
      // Each value sits at the index equal to this property's registration order, so the
      // declaration order must match the order used in writeToParcel. The slot is nulled after use
      // so the value is applied only once.
      if (parcelValue != null) {
        setFromParcel(parcelValue)
        parcelValues[properties.size] = null
      }
      properties.add(this)
      hasRevertibleSettings = hasRevertibleSettings || revertStrategy != RevertStrategy.NONE
    }

    override fun restore(copy: Any?) {
      preSetCallback?.invoke()
      try {
        // Only CLONE_REVERT clones the incoming copy, so later edits cannot change the stored
        // revert copy.
        val copyOfCopy = if (revertStrategy == RevertStrategy.CLONE_REVERT) Settings.SaveState.cloneValue(copy) else copy
        when {
          revertStrategy == RevertStrategy.SETTINGS_LIST_REVERT -> {
            @Suppress("UNCHECKED_CAST")
            val layers = this.value as MutableList<Settings<*>>
            // The list is refilled in place rather than replaced, so holders of this list instance
            // see the restored layers.
            layers.clear()
            (copy as List<*>).forEach {
              if (it is Settings.SaveState.ListHistoryItem) {
                it.saveState?.let { state -> it.layerSettings!!.revertTo(state) }
                layers.add(it.layerSettings!!)
              }
            }
          }
          revertStrategy == RevertStrategy.REVERTIBLE_INTERFACE -> {
            (this.value as? ScreenState)?.restoreState(copyOfCopy)
          }
          revertStrategy != RevertStrategy.NONE -> this.value = copyOfCopy as T
        }
      } finally {
        postSetCallback?.invoke()
      }
    }

    override val copy: Any?
      get() {
        preGetCallback?.invoke()
        try {
          return Settings.SaveState.copyValue(value, revertStrategy)
        } finally {
          postGetCallback?.invoke()
        }
      }

    override fun setFromParcel(parcelCache: ParcelValue) {
      if (valueClass != null) {
        val parcelValue = parcelCache.value
        // The collection is rebuilt as a new instance of valueClass, with the List interface
        // mapped to ArrayList because an interface cannot be instantiated. A null or
        // non-collection parcel value gives an empty collection.
        if (Collection::class.java.isAssignableFrom(valueClass)) {
          val newValue = (
            if (valueClass.name == "java.util.List") ArrayList::class.java else valueClass
            ).newInstance() as MutableCollection<Any?>
          (parcelValue as? Collection<*>)?.let { newValue.addAll(it) }
          value = newValue as T
        } else {
          value = parcelValue as T
        }
      }
    }

    operator fun getValue(thisRef: Settings<*>, property: KProperty<*>): T =
      if (lockState == LockState.UNLOCKED || lockState == LockState.UNINITIALIZED) {
        value
      } else {
        initialValue
      }

    operator fun setValue(thisRef: Settings<*>, property: KProperty<*>, v: T) {
      when (lockState) {
        LockState.UNLOCKED -> {
          value = v
          reactsTo.forEach {
            this@ImglySettings.dispatchEvent(it, false)
          }
        }
        LockState.UNINITIALIZED -> {
          value = v
        }
        LockState.LOCKED -> Log.i(
          "IMGLY",
          "INFO: Your current licence, doesn't allow editing ${thisRef.javaClass.simpleName}. " +
            "Your changes are ignored"
        )
      }
    }

    override fun init() {
      if (isFeatureAllowed(feature)) {
        lockState = LockState.UNLOCKED
      } else {
        // When the feature is not allowed, the stored value is nulled, and reads then fall back to
        // initialValue.
        value = null as T
        lockState = LockState.LOCKED
      }
    }

    override fun isModified(): Boolean = lockState == LockState.UNLOCKED && initialValue != value

    override fun reset() {
      when (lockState) {
        LockState.UNLOCKED -> {
          value = initialValue
          reactsTo.forEach {
            this@ImglySettings.dispatchEvent(it, false)
          }
        }
        LockState.UNINITIALIZED -> value = initialValue
        LockState.LOCKED -> Unit
      }
    }

    override fun isDirtyChecked() = dirty

    override fun isDirty(): Boolean {
      return when (lockState) {
        LockState.UNINITIALIZED, LockState.LOCKED -> false
        // A property counts as dirty only if it opted in and its value differs from the initial
        // value by equals().
        LockState.UNLOCKED -> dirty && initialValue != value
      }
    }
  }

  /**
   * [DelegatedProperty] under the name the settings classes written against it use; the events in
   * [pipelineDependency] are dispatched on every change. Declared as a nested class so subclasses can
   * write it qualified (ImglySettings.SettingDelegate(...)) or plain; the property is created and
   * registered on the settings object when it is bound with `by`.
   */
  open class SettingDelegate<T>(
    private val initial: T,
    private val valueClass: Class<*>?,
    private val revertStrategy: RevertStrategy,
    private val dirty: Boolean = false,
    private val pipelineDependency: Array<String> = emptyArray(),
    private val feature: Feature? = null,
    private val preGetCallback: (() -> Unit)? = null,
    private val postGetCallback: (() -> Unit)? = null,
    private val preSetCallback: (() -> Unit)? = null,
    private val postSetCallback: (() -> Unit)? = null
  ) {
    operator fun provideDelegate(thisRef: ImglySettings, property: KProperty<*>): DelegatedProperty<T> =
      thisRef.DelegatedProperty(
        initial, valueClass, revertStrategy, dirty, pipelineDependency, feature,
        preGetCallback, postGetCallback, preSetCallback, postSetCallback
      )
  }

  /** The same as [SettingDelegate], under the name other settings classes use. */
  class ValueDelegate<T>(
    initial: T,
    valueClass: Class<*>?,
    revertStrategy: RevertStrategy,
    dirty: Boolean = false,
    pipelineDependency: Array<String> = emptyArray(),
    feature: Feature? = null,
    preGetCallback: (() -> Unit)? = null,
    postGetCallback: (() -> Unit)? = null,
    preSetCallback: (() -> Unit)? = null,
    postSetCallback: (() -> Unit)? = null
  ) : SettingDelegate<T>(
    initial, valueClass, revertStrategy, dirty, pipelineDependency, feature,
    preGetCallback, postGetCallback, preSetCallback, postSetCallback
  )

  /** The same as [SettingDelegate], under the name list-valued settings use. */
  class ListProperty<T>(
    initial: T,
    valueClass: Class<*>?,
    revertStrategy: RevertStrategy,
    dirty: Boolean = false,
    pipelineDependency: Array<String> = emptyArray(),
    feature: Feature? = null,
    preGetCallback: (() -> Unit)? = null,
    postGetCallback: (() -> Unit)? = null,
    preSetCallback: (() -> Unit)? = null,
    postSetCallback: (() -> Unit)? = null
  ) : SettingDelegate<T>(
    initial, valueClass, revertStrategy, dirty, pipelineDependency, feature,
    preGetCallback, postGetCallback, preSetCallback, postSetCallback
  )

  interface SettingsProperty<T> {
    val value: T
    val valueClass: Class<*>?
    fun init()
    fun isDirty(): Boolean
    fun isModified(): Boolean
    fun reset()
    val copy: Any?
    fun setFromParcel(parcelCache: ParcelValue)
    fun isDirtyChecked(): Boolean
    fun restore(value: Any?)
  }

  class ParcelValue : Parcelable {

    val value: Any?
    val valueClass: Class<*>?

    constructor(property: SettingsProperty<*>) {
      this.valueClass = property.valueClass
      this.value = if (this.valueClass != null) {
        property.value
      } else {
        null
      }
    }

    constructor(parcel: Parcel) {
      this.valueClass = (parcel.readSerializable() as? Class<*>)
      this.value = parcel.readTypedValue(valueClass)
    }

    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
      val valueClass = this.valueClass
      dest.writeSerializable(valueClass)
      dest.writeTypedValue(value, valueClass)
    }

    companion object {
      @JvmField val CREATOR: Parcelable.Creator<ParcelValue> = object : Parcelable.Creator<ParcelValue> {
        override fun createFromParcel(source: Parcel): ParcelValue = ParcelValue(source)
        override fun newArray(size: Int): Array<ParcelValue?> = arrayOfNulls(size)
      }
    }
  }

  val parcelValues: ArrayList<ParcelValue?> = ArrayList()

  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    dest.writeInt(this.properties.size)
    properties.forEach {
      val parcelValue: ParcelValue? = ParcelValue(it)
      dest.writeParcelable(parcelValue, 0)
    }
  }

  constructor()

  constructor(parcel: Parcel?) : super(parcel) {
    if (parcel != null) {
      val classLoader = ParcelValue::class.java.classLoader
      val count = parcel.readInt()
      for (i in 0 until count) {
        parcelValues.add(parcel.readParcelable(classLoader))
      }
      // Properties registered so far take their parcelled values right away.
      properties.forEachIndexed { index, property ->
        property.setFromParcel(parcelValues[index]!!)
        parcelValues[index] = null
      }
    }
  }
}
