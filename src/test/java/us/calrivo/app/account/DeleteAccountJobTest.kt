package us.calrivo.app.account

import android.app.Application
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocal
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.work.Configuration
import androidx.work.WorkManager
import app.alerts.AlertDialogFragment
import java.util.concurrent.Executors
import app.repository.api.ActionHandler
import app.session.SessionEntity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.compose.LocalKoinApplication
import org.koin.compose.LocalKoinScope
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import server.AppServerStandIn
import us.calrivo.app.KoinInitializer
import us.calrivo.app.R
import us.calrivo.app.launcher.DeviceKeyStore
import us.calrivo.app.main.android.MainActivity
import us.calrivo.app.manage.account.DeleteAccountInstructionFragment
import us.calrivo.app.manage.account.ManageAccountFragment
import us.calrivo.app.manage.account.result.DeleteAccountErrorResultFragment

/**
 * Deleting the account as the started program does it: settings' action opens manage account, its last row the
 * delete-account screen; delete and confirm remove the user on the server, end the session and go home.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeleteAccountJobTest {

    private val server = AppServerStandIn()
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun stop() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper()
        stopKoin()
        server.shutdown()
    }

    private fun fragments(activity: MainActivity) = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }

    private fun idle() = repeat(10) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }

    private fun waitFor(what: String, check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < deadline) idle()
        assertTrue(what, check())
    }

    private fun nodes(root: View): List<SemanticsNode> =
        generateSequence(listOf(root)) { vs -> vs.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
            .flatten().filterIsInstance<ViewRootForTest>().flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }.toList()

    private fun clickable(root: View, text: String) = nodes(root).firstOrNull { n ->
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.equals(text, ignoreCase = true) } && n.config.getOrNull(SemanticsActions.OnClick) != null
    }

    private fun click(root: () -> View, text: String) {
        waitFor("no \"$text\" to click in ${nodes(root()).map { it.config.getOrNull(SemanticsProperties.Text) }}") { clickable(root(), text) != null }
        clickable(root(), text)!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Starts the program signed in as "me", opens manage account through settings' action, then its last row. */
    private fun openDeleteScreen(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("us_calrivo_debug_preferences", Context.MODE_PRIVATE)
            .edit().putString("apps_global_preferences_host", server.start()).commit()
        DeviceKeyStore.install()
        KoinInitializer().create(app)
        // Koin's compose defaults keep the first Koin a process read; each test starts its own (as MainActivityTest).
        val holder = Class.forName("androidx.compose.runtime.LazyValueHolder").getConstructor(Function0::class.java)
        CompositionLocal::class.java.getDeclaredField("defaultValueHolder").apply { isAccessible = true }.let { field ->
            field.set(LocalKoinApplication, holder.newInstance({ GlobalContext.get() }))
            field.set(LocalKoinScope, holder.newInstance({ GlobalContext.get().getScope("_root_") }))
        }
        // WorkManager as the app's process runs it (androidx.startup's initializer does not run here); clearing the
        // user's data on sign-out cancels work through it.
        val background = Executors.newSingleThreadExecutor()
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().setExecutor(background).setTaskExecutor(background).build())
        GlobalContext.get().get<analytics.events.Tracker>()
        controller = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val activity = controller!!.get()
        waitFor("the start opens no session") { activity.findNavController().currentDestination != null && runBlocking { sessions().handle() }.isNotEmpty() }
        server.users["me"] = AppServerStandIn.User("me", "me", "Me", null)
        runBlocking { sessions().process(SessionEntity(server.signIn("me"), "refresh", "me")) }

        activity.findNavController().navigate(R.id.to_manage_account)
        idle()
        assertEquals(R.id.manageAccountFragment, activity.findNavController().currentDestination?.id)
        val sheet = { fragments(activity).filterIsInstance<ManageAccountFragment>().single().requireView() }
        // The sheet's last row leads to the delete-account screen.
        click(sheet, app.getString(R.string.account_logout))
        assertEquals(R.id.coolinkFragment, activity.findNavController().currentDestination?.id)
        return activity
    }

    private fun sessions() = GlobalContext.get().get<ActionHandler>()

    private fun deleteScreen(activity: MainActivity) = fragments(activity).filterIsInstance<DeleteAccountInstructionFragment>().single().requireView()

    private fun shows(root: View, text: String) = nodes(root).any { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }

    /** Presses the screen's delete button, then the confirm alert's delete. */
    private fun deleteAndConfirm(activity: MainActivity) {
        val app = activity.application
        val screen = { deleteScreen(activity) }
        val delete = app.getString(R.string.account_delete)
        // The button sits below the texts; scroll the list to it when it is not composed yet.
        if (clickable(screen(), delete) == null) nodes(screen()).firstOrNull { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }
            ?.config?.get(SemanticsActions.ScrollToIndex)?.action?.invoke(1)
        click(screen, delete)
        waitFor("no confirm alert") { activity.supportFragmentManager.fragments.any { it is AlertDialogFragment } }
        val alert = activity.supportFragmentManager.fragments.filterIsInstance<AlertDialogFragment>().single()
        assertEquals(app.getString(R.string.account_delete_confirm_title), alert.title)
        // The alert's confirm button (its body is not composed under Robolectric).
        alert.buttons.single { it.text == delete }.action()
    }

    @Test
    fun manageAccountDeleteConfirm_removesTheAccountOnTheServerAndSignsOut() {
        val activity = openDeleteScreen()
        deleteAndConfirm(activity)

        waitFor("the account is still on the server") { server.users["me"] == null }
        assertTrue(server.requests.any { it.method == "DELETE" && it.url.endsWith("v2/users/me") })
        waitFor("the screen stays open") { activity.findNavController().currentDestination?.id == R.id.firstBottomTabBarFragment }
        // Signed out: the stored session is no longer the deleted user's.
        assertNull(runBlocking { sessions().handle() }.singleOrNull()?.userId)
    }

    @Test
    fun aRunningChallengeKeepsTheAccountAndOpensTheErrorResult() {
        val now = System.currentTimeMillis() / 1000
        server.challenges += AppServerStandIn.Challenge("c1", "me", "Jump", null, null, null, now - 60, now + 3600, now + 7200, null, null)
        val activity = openDeleteScreen()
        deleteAndConfirm(activity)

        waitFor("no error result") { activity.findNavController().currentDestination?.id == R.id.registerByEmailInstructionFragment }
        val result = { fragments(activity).filterIsInstance<DeleteAccountErrorResultFragment>().single().requireView() }
        val title = activity.getString(R.string.delete_account_error_title)
        waitFor("no error title") { shows(result(), title) }
        assertEquals("me", server.users["me"]?.id)
        assertEquals("me", runBlocking { sessions().handle() }.single().userId)
    }

    @Test
    fun anAccountTheServerNoLongerHasShowsTheRequestAsSentAndStays() {
        val activity = openDeleteScreen()
        server.users.remove("me")
        deleteAndConfirm(activity)

        val sent = activity.getString(R.string.account_delete_request_sent)
        waitFor("no request-sent message") { shows(deleteScreen(activity), sent) }
        assertEquals(R.id.coolinkFragment, activity.findNavController().currentDestination?.id)
        assertEquals("me", runBlocking { sessions().handle() }.single().userId)
    }
}
