/*
 * Checks the start's verification through AppVerifier.verify, run on a context that reports a
 * chosen package name and files directory. runningAs builds that context, and failure returns the
 * AppNotVerifiedException that verify must throw. Each failing case then reads the exception's
 * message and the field it fills. The passing case covers the plain application context and the
 * two files paths the test treats as the app itself.
 */
package us.calrivo.app

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import androidx.test.core.app.ApplicationProvider
import app.verify.AppVerifier
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import us.calrivo.app.verifying.AppNotVerifiedException

/**
 * The verification the start runs before the update check: the app passes as itself, and each way
 * of running as something else fails with what was found.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppVerifierTest {

    /**
     * Only the package name and the files directory change; every other call goes to the
     * Robolectric application context.
     */
    private fun runningAs(packageName: String, filesDir: String): Context =
        object : ContextWrapper(ApplicationProvider.getApplicationContext()) {
            override fun getPackageName() = packageName
            override fun getFilesDir() = File(filesDir)
        }

    /**
     * assertThrows fails the test when verify returns normally, and otherwise hands back the
     * exception for the checks.
     */
    private fun failure(context: Context): AppNotVerifiedException =
        assertThrows(AppNotVerifiedException::class.java) { AppVerifier(context).verify() }

    @Test
    fun `the app passes as itself, for the device owner and on the plain data path`() {
        AppVerifier(ApplicationProvider.getApplicationContext()).verify()
        AppVerifier(runningAs("us.calrivo", "/data/user/0/us.calrivo/files")).verify()
        AppVerifier(runningAs("us.calrivo", "/data/data/us.calrivo/files")).verify()
    }

    @Test
    fun `another package name fails`() {
        val error = failure(runningAs("us.calrivo.clone", "/data/user/0/us.calrivo.clone/files"))
        assertEquals("wrong package name", error.message)
        assertEquals("us.calrivo.clone", error.appId)
    }

    @Test
    fun `a data path with more dots than the package fails as a clone`() {
        // The package name matches here, so only the path differs: the extra com.cloner.app
        // directory adds dots, and the exception carries the whole path as dataDir.
        val error = failure(runningAs("us.calrivo", "/data/user/0/com.cloner.app/us.calrivo/files"))
        assertEquals("cloned by a third-party application", error.message)
        assertEquals("/data/user/0/com.cloner.app/us.calrivo/files", error.dataDir)
    }

    @Test
    fun `a user other than the device owner fails`() {
        val error = failure(runningAs("us.calrivo", "/data/user/10/us.calrivo/files"))
        assertEquals("running by no owner or cloned using system utils", error.message)
    }
}
