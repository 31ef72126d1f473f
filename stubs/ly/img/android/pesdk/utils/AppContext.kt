// Stand-in for the editor SDK's application context holder (ly.img.android.pesdk.utils.AppContext),
// not served here: hands the SDK code the running application's context and resources. The context
// is taken from the running process (android.app.ActivityThread) the first time it is asked for.
package ly.img.android.pesdk.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources

object AppContext {
    @Volatile
    private var context: Context? = null

    @SuppressLint("PrivateApi")
    @JvmStatic
    fun getContext(): Context = context ?: synchronized(this) {
        context ?: (Class.forName("android.app.ActivityThread")
            .getMethod("currentApplication")
            .invoke(null) as Context?
            ?: throw IllegalStateException("No application is running")).also { context = it }
    }

    /** Sets the application context when none is known yet (the editor activity hands it over). */
    @JvmStatic
    fun init(context: Context) {
        if (this.context == null) this.context = context
    }

    @JvmStatic
    fun getAppResource(): Resources = getContext().resources

    /** [getContext], under the name the title bar uses. */
    @JvmStatic
    fun getAppContext(): Context = getContext()

    /** [getContext], under the short name callers use. */
    @JvmStatic
    fun get(): Context = getContext()

    /** [getAppResource], under the plural name callers use. */
    @JvmStatic
    fun getAppResources(): Resources = getContext().resources

    @get:JvmName("appContextValue")
    val appContext: Context
        get() = getContext()

    val resources: Resources
        @JvmStatic get() = getContext().resources
}
