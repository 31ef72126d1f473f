package us.calrivo.app.launcher

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import java.io.File
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * Starts the program under Robolectric as a device host does (the startup provider, then the
 * manifest's Application, then its launcher activity), against the server stand-in on this
 * machine, and prints what the screen shows. Its name is not a test name, so only an explicit
 * -Dtest runs it (see README).
 * LaunchPng does the same with Robolectric's native graphics and also writes the screen to
 * target/launch/screen.png (native graphics run on Linux x86_64 and macOS).
 * The GPU's stand-in (ShadowGlSurfaceView, gles_jni.EGLImpl in the test sources) lets the editor's GL thread run.
 */
@Config(shadows = [ShadowEncoderSurface::class, ShadowPreviewSurface::class, ShadowGlSurfaceView::class])
open class Launch : ProgramTest() {

    @Test
    fun launch() {
        CameraStandIn.install()
        val app = program.startHost()
        ShadowLooper.idleMainLooper()
        println("Application: ${app.javaClass.name}")

        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        if (intent == null) {
            println("The manifest declares no launcher activity.")
            return
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        ShadowLooper.idleMainLooper()
        println("Activity: ${type.name}")

        val root = activity.window.decorView
        val text = ArrayList<String>()
        collectText(root, text)
        println("Screen text:")
        text.forEach { println("  $it") }

        if (GraphicsMode.Mode.NATIVE == graphicsMode() && root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/launch/screen.png").apply { parentFile?.mkdirs() }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screen image: ${file.absolutePath}")
        }
    }

    open fun graphicsMode() = GraphicsMode.Mode.LEGACY

    private fun collectText(view: View, out: MutableList<String>) {
        if (!view.isShown) return
        when (view) {
            is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true).forEach { node ->
                node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
                node.config.getOrNull(SemanticsProperties.EditableText)?.let { out += it.text }
            }
            is TextView -> if (view.text.isNotEmpty()) out += view.text.toString()
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) collectText(view.getChildAt(i), out)
        }
    }
}

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchPng : Launch() {
    override fun graphicsMode() = GraphicsMode.Mode.NATIVE
}
