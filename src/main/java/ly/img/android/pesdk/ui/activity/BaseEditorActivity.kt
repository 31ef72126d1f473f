/*
 * Base editor activity that owns one StateHandler per editing session, carries it across
 * configuration changes and sends results of started activities to one-shot listeners keyed by
 * request code. The handler comes from the retained non-configuration instance, then the saved
 * "settingsList", then the launch intent's settings bundle, and creation fails if none is there.
 * onCreate installs the HTTP cache and sets up the inflater, context wrapper and broadcast extras.
 * onResume and onPause forward RESUME and PAUSE to the preview's show state, and onDestroy tears
 * everything down only when finishing. EditorContextWrapper answers the same EditorHost calls by
 * forwarding them to the activity through a weak reference.
 */
package ly.img.android.pesdk.ui.activity

import app.activity.ActivityRef
import android.content.Intent
import android.net.http.HttpResponseCache
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ly.img.android.pesdk.utils.AppContext
import delegate.ActivityDelegate
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.locks.ReentrantLock
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.views.EditorPreview
import ly.img.android.pesdk.ui.model.state.UiConfigTheme
import ly.img.android.pesdk.utils.ThreadUtils

open class BaseEditorActivity : ActivityRef(), EditorHost {
  private var layoutInflater: LayoutInflater? = null
  private var contextWrapper: EditorContextWrapper? = null
  /**
   * Cached after the first successful lookup; while it is null, getPreview searches the view tree
   * again on each call.
   */
  private var preview: EditorPreview? = null

  var themeRes = 0
  /**
   * Request code to waiting listener; onActivityResult removes each entry when its result arrives,
   * so codes become free for reuse.
   */
  val activityResultListeners = HashMap<Int, ActivityResultListener>()
  private var intent: ImgLyIntent? = null
  private var stateHandler: StateHandler? = null
  var broadcastName: String? = null
  var broadcastPermission: String? = null

  /**
   * Theme 0 returns the shared inflater; any other theme builds a new wrapper and inflater on
   * every call.
   */
  final override fun getInflater(themeRes: Int): LayoutInflater? {
    return if (themeRes == 0) layoutInflater else LayoutInflater.from(EditorContextWrapper(this
        , themeRes))
  }

  final override fun getEditorActivity(): BaseEditorActivity? {
    return this
  }

  final override fun onRetainCustomNonConfigurationInstance(): Any {
    // Detach the host before the state handler is handed over to the next instance.
    stateHandler!!.host = WeakReference(null)
    return stateHandler!!
  }

  fun getPreview(): EditorPreview? {
    if (preview == null) {
      val rootView: View = window.decorView.rootView
      // Depth-first search from the window's root view; the cast assumes the root is a ViewGroup.
      preview = findEditorPreview(rootView as ViewGroup)
    }
    return preview
  }

  fun getImgLyIntent(): ImgLyIntent {
    val intent = intent
    if (intent != null) return intent
    // Wraps the activity's own launch intent on first call and caches it until a finishing
    // onDestroy clears it.
    return ImgLyIntent.AbstractBreak(getIntent()).also { this.intent = it }
  }

  open fun getProduct(): IMGLYProduct? = null

  fun initStateHandler(savedInstanceState: Bundle?) {
    // Fair lock guards against two callers creating separate handlers; the lock is released even
    // when an exception is thrown inside.
    lock.lock()
    try {
      if (stateHandler == null) {
        // A handler retained across a configuration change wins; it only needs its host set again
        // at the end.
        val retained: Any? = lastCustomNonConfigurationInstance
        stateHandler = retained as StateHandler?
        if (stateHandler == null) {
          var settingsList: SettingsList? = null
          if (savedInstanceState != null) {
            // Read under the key that onSaveInstanceState writes.
            settingsList = savedInstanceState.getParcelable<Parcelable>("settingsList") as SettingsList?
            if (settingsList != null) {
              stateHandler = StateHandler(this, settingsList.getProduct(), settingsList)
            }
          }
          if (stateHandler == null) {
            // Reads the "BUNDLE" parcelable inside the "SETTINGS_LIST" extra, the layout
            // VideoEditorBuilder.setSettingsList writes.
            val bundle = getImgLyIntent().intent.getBundleExtra(EXTRA_SETTINGS_LIST)
            settingsList =
                bundle?.getParcelable<Parcelable>("BUNDLE") as SettingsList?
            if (settingsList != null) {
              // A product from a getProduct override takes precedence over the one stored in the
              // settings list.
              val product = getProduct()
              if (product == null) {
                stateHandler = StateHandler(this, settingsList.getProduct(), settingsList)
              } else {
                stateHandler = StateHandler(this, product, settingsList)
              }
            } else {
              throw RuntimeException("Editor Started without Intent, please use CameraPreviewBuilder or PhotoEditorBuilder")
            }
          }
          // Reached only after a handler was built from a saved or intent settings list, so
          // settingsList is set here; a retained handler skips this call.
          settingsList!!.release()
        }
        // Held weakly so the handler does not keep this activity reachable.
        stateHandler!!.host = WeakReference(this)
      }
    } finally {
      lock.unlock()
    }
  }

  final override fun getAssetConfig(): AssetConfig? {
    return getStateHandler()!!.getSettings(AssetConfig::class.java)
  }

  /**
   * Lazy creation passes no saved state, so a handler made here comes from the retained instance
   * or the launch intent.
   */
  final override fun getStateHandler(): StateHandler? {
    if (stateHandler == null) {
      initStateHandler(null)
    }
    return stateHandler
  }

  final override fun getContextWrapper(): EditorContextWrapper? {
    return contextWrapper
  }

  final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Removing first means each listener fires at most once; a second result for the same code
    // only logs an error.
    val listener: ActivityResultListener? = activityResultListeners.remove(requestCode)
    if (listener != null) {
      val workerTask =
          ActivityResultTask(listener, resultCode, data)
      workerTask()
    } else {
      Log.e("IMGLY", "OnActivityResult callback is null")
    }
  }

  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)


    try {
      // Prefers external cache storage and falls back to the internal cache dir when it is absent
      // or missing.
      var cacheDir: File? = AppContext.get().getExternalCacheDir()
      if (cacheDir == null || !cacheDir.exists()) {
        cacheDir = AppContext.get().getCacheDir()
      }

      // Define static http cache directory and size.
      HttpResponseCache.install(File(cacheDir, "http"), (1024 * 1024 * 12).toLong())

    } catch (e: IOException) {
      e.printStackTrace()
    }

    this.layoutInflater = LayoutInflater.from(this)
    ActivityDelegate(this)
    this.contextWrapper = EditorContextWrapper(this, NO_THEME)
    this.broadcastName = getImgLyIntent()!!.intent.getStringExtra("BROADCAST_NAME")
    this.broadcastPermission =  getImgLyIntent()!!.intent.getStringExtra("BROADCAST_PERMISSION")

    val oldSaveState: Any? = lastCustomNonConfigurationInstance
    // A recreated instance finds the retained handler here and does not acquire the GL render
    // again; the finishing onDestroy releases it.
    if (oldSaveState == null) {
      ThreadUtils.acquireGlRender()
    }
  }

  public override fun onDestroy() {
    // Runs on every destroy, configuration changes included, and gives ImageSource a wrapper on
    // the application context rather than on this activity.
    val themeCode = stateHandler!!.getSettings(UiConfigTheme::class.java)!!.theme

    ImageSource.setContextThemeWrapper(ContextThemeWrapper(AppContext.get(), themeCode))

    // Only a finishing activity tears down; on a configuration change the handler and GL render
    // live on in the next instance.
    if (isFinishing) {
      val preview =
          getPreview()
      if (preview != null) {
        val showState: EditorShowState?  = preview.showState
        showState!!.dispatchEvent("EditorShowState.SHUTDOWN", false)
      }
      val cache: HttpResponseCache? = HttpResponseCache.getInstalled()
      if (cache != null) {
        cache.flush()
      }
      ThreadUtils.saveReleaseGlRender()
      activityResultListeners.clear()
      intent = null
      stateHandler = null
      contextWrapper = null
      layoutInflater = null
    }
    super.onDestroy()
  }

  public override fun onPause() {
    super.onPause()
    val preview = getPreview()
    if (preview != null) {
      val showState: EditorShowState = preview.showState
      showState.dispatchEvent("EditorShowState.PAUSE",false)
      // Pause unlocks the show state and resume locks it again.
      showState.locked = false
    }
  }

  public override fun onResume() {
    super.onResume()
    val preview = getPreview()
    if (preview != null) {
      val showState: EditorShowState = preview.showState
      showState.dispatchEvent("EditorShowState.RESUME",false)
      showState.locked = true
    }

  }

  final override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // Skipped on configuration change because the handler is passed on through onRetainCustomNonConfigurationInstance
    // instead.
    if (!isChangingConfigurations) {
      stateHandler.let {
        val cfg = getStateHandler()
        outState.putParcelable("settingsList", cfg!!.createSettingsListDump())
      }
    }
  }

  final override fun getInflater(): LayoutInflater? {
    return layoutInflater
  }

  /**
   * Starts [intent] for a result that goes to [listener] (once, see onActivityResult), under a
   * request code no other waiting listener uses.
   */
  fun startActivityForResult(intent: Intent, listener: ActivityResultListener) {
    // Codes start at size + 1 and step up past taken ones: with codes 2 and 3 waiting, 3 is taken,
    // so 4 is used.
    var requestCode = activityResultListeners.size + 1
    while (activityResultListeners.containsKey(requestCode)) requestCode++
    activityResultListeners[requestCode] = listener
    @Suppress("DEPRECATION")
    startActivityForResult(intent, requestCode)
  }

  final override fun setTheme(resid: Int) {
    super.setTheme(resid)
    // Rebuilds the inflater, context wrapper and ImageSource wrapper with the new theme, each as a
    // separate wrapper instance.
    this.layoutInflater = LayoutInflater.from(EditorContextWrapper(this, resid))
    ActivityDelegate(EditorContextWrapper(this, resid))
    this.contextWrapper = EditorContextWrapper(this, resid)

    ImageSource.setContextThemeWrapper(EditorContextWrapper(this, resid))
  }

  fun interface ActivityResultListener {
    fun onResult(resultCode: Int, data: Intent?)
  }

  /**
   * Calls other than getEditorActivity dereference the weak reference with !!, so they throw once
   * the activity has been collected.
   */
  class EditorContextWrapper(activity: BaseEditorActivity?,
      themeRes: Int) : ContextThemeWrapper(activity, themeRes), EditorHost {
    val activityRef: WeakReference<BaseEditorActivity?>

    override fun getInflater(themeRes: Int): LayoutInflater? {
      return activityRef.get()!!.getInflater(themeRes)
    }

    override fun getEditorActivity(): BaseEditorActivity? {
      return activityRef.get()
    }

    override fun getAssetConfig(): AssetConfig? {
      return activityRef.get()!!.getAssetConfig()
    }

    override fun getStateHandler(): StateHandler? {
      return activityRef.get()!!.getStateHandler()
    }

    override fun getContextWrapper(): EditorContextWrapper? {
      return activityRef.get()!!.contextWrapper
    }

    override fun getInflater(): LayoutInflater? {
      return activityRef.get()!!.layoutInflater
    }

    init {
      activityRef = WeakReference(activity)
    }
  }

  companion object {
    private const val EXTRA_SETTINGS_LIST = "SETTINGS_LIST"
    const val DEFAULT_STATE = 0
    private val NO_THEME: Int = 0

    /**
     * Pre-order depth-first search that returns the first EditorPreview found, or null when no
     * descendant is one.
     */
    fun findEditorPreview(vg: ViewGroup): EditorPreview? {
      for (i in 0 until vg.childCount) {
        val child: View? = vg.getChildAt(i)
        if(child is EditorPreview) {
          return child
        }

        var out: EditorPreview? = null
        if (child is ViewGroup) {
          out = findEditorPreview(child)
          if (out != null) return out
        }
      }

      return null
    }
  }

  /**
   * Fair and reentrant, so nested locking from the thread already inside initStateHandler does not
   * block.
   */
  val lock: ReentrantLock = ReentrantLock(true)
}

/**
 * The activity's state handler, created on first use; the editor activity and its event handlers
 * read it as a non-null value.
 */
val BaseEditorActivity.stateHandler: StateHandler
  get() = getStateHandler()!!
