package us.calrivo.app.profile.edit

import android.view.View
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import server.AppServerStandIn
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.idle
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.nodes
import us.calrivo.app.launcher.press
import us.calrivo.app.launcher.pressTab
import us.calrivo.app.launcher.tap
import us.calrivo.app.launcher.texts
import us.calrivo.app.launcher.views
import us.calrivo.coreui.compose.uicomponents.tabbar.TabBarItem

/** The PROFILE tab's edit button opens the edit screen; a changed name, saved, reaches the server. */
@Config(qualifiers = "w411dp-h1200dp")
class EditProfileScreenTest : ProgramTest() {

    /** Starts the signed-in program and opens the edit screen with the PROFILE tab's edit button. */
    private fun openEditScreen(): View {
        // Only the container is started here, with no work manager, as the saves below are checked
        // by server state alone.
        program.startKoin()
        server.users["me"] = AppServerStandIn.User("me", "jumper", "Jumping Jack", "Jumps a lot")
        program.signIn("me")
        val activity = program.launchMain(null)
        val root = activity.window.decorView
        activity.pressTab(TabBarItem.PROFILE)
        val edit = activity.getString(R.string.edit_profile)
        idleUntil { edit in texts(root) }
        press(root, edit)
        idleUntil { activity.findNavController().currentDestination?.id == R.id.editProfileFragment }
        // The assert runs after the wait, so a timeout fails here with the destination that was
        // actually shown.
        assertEquals(R.id.editProfileFragment, activity.findNavController().currentDestination?.id)
        return root
    }

    /** Types [text] into the field that shows [old]. */
    private fun type(root: View, old: String, text: String) {
        // A field is recognised by its current value, so a later call must pass the value typed
        // before. For example, after "jumper" → "dana_k", the next old value is "dana_k".
        val isField = { n: SemanticsNode -> n.config.getOrNull(SemanticsProperties.EditableText)?.text == old && n.config.getOrNull(SemanticsActions.SetText) != null }
        idleUntil { nodes(root).any(isField) }
        // SetText replaces the field's whole content. idle() then lets recomposition and any
        // validation run.
        nodes(root).first(isField).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle()
    }

    /** Taps [text] with a finger, on the Compose view that draws it. */
    private fun tapOn(root: View, text: String) {
        // Views that implement ViewRootForTest are Compose hosts; the first whose nodes hold the
        // text is the host that gets the tap.
        val host = views(root).filterIsInstance<ViewRootForTest>().map { it.view }.first { v -> nodes(v).any { text in it.texts } }
        // The node's bounds are in the host's own coordinates, so the tap goes to that host and
        // not to the decor view.
        tap(host, nodes(host).first { text in it.texts }.boundsInRoot.center)
    }

    @Test
    fun savingAChangedNameUpdatesTheProfile() {
        val root = openEditScreen()
        // "Jumping Jack" is the seeded person name, which identifies the name field.
        type(root, "Jumping Jack", "Jumping Jill")
        // The button draws its label in capitals.
        press(root, root.context.getString(R.string.save).uppercase())
        idleUntil { server.users["me"]?.personName == "Jumping Jill" }
        assertEquals("Jumping Jill", server.users["me"]?.personName)
    }

    @Test
    fun afterTheServerRefusesAUserNameSaveIsBack_andARetypedNameSaves() {
        // u7 already owns "dana_k", so choosing that user name for "me" must be refused.
        server.users["u7"] = AppServerStandIn.User("u7", "dana_k", "Dana K", null)
        val root = openEditScreen()
        val save = root.context.getString(R.string.save).uppercase()
        // "jumper" is the seeded user name, which identifies the user-name field.
        type(root, "jumper", "dana_k")
        tapOn(root, save)
        val taken = root.context.getString(R.string.user_name_already_exist)
        // Both texts must show together: the refusal message and the save label back in place of
        // any progress state.
        idleUntil { taken in texts(root) && save in texts(root) }
        // The message lists every shown text, so a failure shows what was on screen.
        assertTrue(texts(root).toString(), taken in texts(root) && save in texts(root))
        // The field still holds the refused "dana_k", which is now the old value.
        type(root, "dana_k", "jumper2")
        tapOn(root, save)
        idleUntil { server.users["me"]?.userName == "jumper2" }
        assertEquals("jumper2", server.users["me"]?.userName)
    }

    @Test
    fun aTooShortUserNameIsFlaggedAtTheFieldAsTyped() {
        val root = openEditScreen()
        // "ab" has two characters, below the user-name minimum.
        type(root, "jumper", "ab")
        val message = root.context.getString(R.string.user_name_min_char_error)
        idleUntil { message in texts(root) }
        assertTrue(texts(root).toString(), message in texts(root))
        assertTrue(server.requests.none { it.method == "PATCH" })
    }
}
