package us.calrivo.app.launcher

import android.app.Application
import android.content.Context
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import java.io.File
import java.util.Properties
import javax.xml.parsers.DocumentBuilderFactory
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import org.w3c.dom.Element

/**
 * The host's part of a process start, which Robolectric leaves out: the manifest's startup provider
 * (androidx.startup, which runs KoinInitializer and WorkManager's initializer) first, then the manifest's Application, attached to
 * the process context and created. Run it under @Config(application = Application::class), after
 * anything the app must find at start (such as the server address setting) is in place.
 */
object AppHost {
    fun start(): Application {
        runStartupProvider()
        return createApplication()
    }

    fun runStartupProvider() {
        // The process a device starts is named after the package (ApplicationInfo.processName, null under Robolectric):
        // WorkManager's initializer starts its scheduler only in the app's default process.
        RuntimeEnvironment.getApplication().let { it.applicationInfo.processName = it.packageName }
        // androidx.startup remembers the initializers it ran in the process; each start is a fresh process's.
        ReflectionHelpers.setStaticField(AppInitializer::class.java, "sInstance", null)
        Robolectric.setupContentProvider(InitializationProvider::class.java)
    }

    fun createApplication(): Application {
        val context = RuntimeEnvironment.getApplication()
        val app = Class.forName(manifestApplication()).getDeclaredConstructor().newInstance() as Application
        ReflectionHelpers.callInstanceMethod<Any>(
            Application::class.java, app, "attach", ClassParameter.from(Context::class.java, context.baseContext),
        )
        app.onCreate()
        return app
    }

    /**
     * The application class the build's merged manifest names (Robolectric reports the configured
     * one instead).
     */
    private fun manifestApplication(): String {
        val config = Properties()
        AppHost::class.java.classLoader!!.getResourceAsStream("com/android/tools/test_config.properties")!!.use { config.load(it) }
        val manifest = DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }
            .newDocumentBuilder().parse(File(config.getProperty("android_merged_manifest")))
        val application = manifest.getElementsByTagName("application").item(0) as Element
        return application.getAttributeNS("http://schemas.android.com/apk/res/android", "name")
    }
}
