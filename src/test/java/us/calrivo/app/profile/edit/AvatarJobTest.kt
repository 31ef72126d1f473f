package us.calrivo.app.profile.edit

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.myprofile.domain.MyProfileRepository
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.AppServerStandIn
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.click
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.nodes
import us.calrivo.app.launcher.press
import us.calrivo.app.launcher.pressTab
import us.calrivo.app.launcher.texts
import us.calrivo.app.main.android.MainActivity
import us.calrivo.coreui.compose.uicomponents.tabbar.TabBarItem
import android.provider.MediaStore
import androidx.core.content.FileProvider
import org.robolectric.Robolectric
import android.os.Environment
import org.robolectric.shadows.ShadowEnvironment
import android.content.pm.ProviderInfo
import android.content.ContextWrapper
import photo.capture.CameraImageSaver
import photo.capture.TempFileFactory

/** The edit screen's avatar button: a picked photo is checked, cropped and uploaded to the server. */
@Config(qualifiers = "w411dp-h1200dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AvatarJobTest : ProgramTest() {

    /**
     * Opens the edit screen, presses the avatar button and hands a [side]-pixel square PNG to the picker's result, or
     * with [camera] writes it where the chooser's camera intent asks and returns no data, as a camera app does.
     */
    private fun pickPhoto(side: Int, camera: Boolean = false): MainActivity {
        // A phone's shared storage, where a camera app writes its shot.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // The container and work manager start before the user is seeded and signed in, so the
        // activity launched next finds both running.
        program.startKoin()
        program.startWorkManager()
        server.users["me"] = AppServerStandIn.User("me", "jumper", "Jumping Jack", "Jumps a lot")
        program.signIn("me")
        val activity = program.launchMain(null)
        // The permissions are granted before the avatar button is pressed, so they are in place by
        // the time the chooser is built.
        shadowOf(program.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val root = activity.window.decorView
        activity.pressTab(TabBarItem.PROFILE)
        val edit = activity.getString(R.string.edit_profile)
        // The PROFILE tab draws asynchronously, so the loop idles until the edit label is among
        // the shown texts before pressing it.
        idleUntil { edit in texts(root) }
        press(root, edit)
        // Waiting for the edit destination keeps the avatar search below from matching nodes of
        // the profile screen that is still shown.
        idleUntil { activity.findNavController().currentDestination?.id == R.id.editProfileFragment }
        // The avatar button (a clickable round box, no button role): the edit screen's one clickable without a label or role.
        val isAvatarButton = { n: SemanticsNode ->
            n.config.getOrNull(SemanticsProperties.Role) == null && n.config.getOrNull(SemanticsActions.OnClick) != null && n.texts.isEmpty()
        }
        // The button is searched for only once it exists; first() would throw if no node matched.
        idleUntil { nodes(root).any(isAvatarButton) }
        nodes(root).first(isAvatarButton).click()
        // Held outside the loop so that a chooser found on one pass survives the next pass of
        // idleUntil.
        var pick: Intent? = null
        // The chooser of the gallery and the camera (requests started before it are passed over).
        idleUntil { pick = pick ?: generateSequence { shadowOf(activity).nextStartedActivityForResult?.intent }.firstOrNull { it.action == Intent.ACTION_CHOOSER }; pick != null }
        // The chooser's wrapped intent asks for any image type, which is the gallery pick.
        assertEquals("image/*", pick!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)?.type)
        // The gallery path's file; its file URI becomes the result's data at the end.
        val photo = File(program.app.cacheDir, "picked.png")
        // EXTRA_INITIAL_INTENTS must hold exactly one intent, because single() throws otherwise.
        // Its EXTRA_OUTPUT URI is where a camera writes. This line runs in both modes, so the
        // gallery test also needs that camera intent.
        val shot = pick!!.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS, Intent::class.java)!!.single().getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)
        // Only in camera mode, a FileProvider is built under the output URI's authority so the
        // content resolver below can open an output stream on that URI.
        if (camera) Robolectric.buildContentProvider(FileProvider::class.java).create(ProviderInfo().apply { authority = shot!!.authority; grantUriPermissions = true })
        (if (camera) program.app.contentResolver.openOutputStream(shot!!)!! else photo.outputStream())
            .use { Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The result goes to the chooser's own request. The gallery mode carries the file URI as
        // data, and the camera mode carries an empty intent, so the app has to read the photo from
        // the URI it passed as EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, if (camera) Intent() else Intent().setData(Uri.fromFile(photo)))
        return activity
    }

    @Test
    fun aPickedPhotoIsCroppedAndUploadedAsTheNewAvatar() {
        // 480 pixels per side is above the 400-pixel minimum that the next test checks, so the
        // photo goes on to the crop.
        val activity = pickPhoto(480)
        val root = activity.window.decorView
        idleUntil { activity.findNavController().currentDestination?.id == R.id.cropPhotoFragment }
        assertEquals(R.id.cropPhotoFragment, activity.findNavController().currentDestination?.id)
        val save = activity.getString(R.string.crop_photo_save)
        // The save label is matched ignoring case, because its drawn casing may differ from the
        // resource. The wait also needs the loading text gone, so the image is ready before
        // saving.
        idleUntil { texts(root).any { it.equals(save, ignoreCase = true) } && activity.getString(R.string.loading_image_for_crop) !in texts(root) }
        // The upload waits for a connection: the device is online.
        val connectivity = program.app.getSystemService(ConnectivityManager::class.java)
        // The active network gets INTERNET and VALIDATED, which together describe a usable,
        // checked connection.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        // Presses the text exactly as drawn, which is the case-insensitive match found above.
        press(root, texts(root).first { it.equals(save, ignoreCase = true) })
        idleUntil { server.users["me"]?.avatarUrl != null }
        // The upload went through the background avatar endpoint, matched by URL suffix.
        assertTrue(server.requests.any { it.url.endsWith("/avatar_background") })
        assertEquals(R.id.editProfileFragment, activity.findNavController().currentDestination?.id)
        // Back on the profile, it shows the uploaded avatar.
        activity.onBackPressedDispatcher.onBackPressed()
        // Reads the repository from the global Koin container; its state holds a result, and
        // getOrNull yields null until a profile has loaded.
        val profile = GlobalContext.get().get<MyProfileRepository>().state
        // The wait lasts until the loaded profile carries the same URL the server stored.
        idleUntil { profile.value.getOrNull()?.avatarUrl == server.users["me"]?.avatarUrl }
        assertEquals(server.users["me"]?.avatarUrl, profile.value.getOrNull()?.avatarUrl)
    }

    @Test
    fun aPhotoUnder400PixelsIsRefused() {
        // 300 is below the 400-pixel minimum, so the crop should not open.
        val activity = pickPhoto(300)
        // A literal rather than a resource, so the test checks the exact wording and the × sign.
        val message = "The photo must be at least 400 × 400 pixels"
        idleUntil { message in texts(activity.window.decorView) }
        assertTrue(message in texts(activity.window.decorView))
        // The refusal leaves navigation on the edit screen.
        assertEquals(R.id.editProfileFragment, activity.findNavController().currentDestination?.id)
    }

    @Test
    fun aPhotoThatCannotBeWrittenGivesNoPath() {
        // The app's pictures folder is unavailable: a file stands where its parent should be.
        val gone = File(File(program.app.cacheDir, "unmounted").apply { writeText("") }, "images")
        // Only getExternalFilesDir is overridden; every other call goes to the real application.
        val context = object : ContextWrapper(program.app) { override fun getExternalFilesDir(type: String?) = gone }
        // The factory ignores the dir argument and always creates its file in the cache folder, so
        // only the pictures folder fails.
        val temp = object : TempFileFactory { override fun create(prefix: String, suffix: String, dir: String) = File.createTempFile(prefix, suffix, program.app.cacheDir) }
        // An 8 × 8 bitmap is enough; the expected answer is null instead of a path.
        assertEquals(null, CameraImageSaver(context, temp).save(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)))
    }

    @Test
    fun aPhotoTakenWithTheCameraOpensTheCrop() {
        // The camera mode returns no data, so reaching the crop shows the app read the photo from
        // its own output URI.
        val activity = pickPhoto(480, camera = true)
        idleUntil { activity.findNavController().currentDestination?.id == R.id.cropPhotoFragment }
        assertEquals(R.id.cropPhotoFragment, activity.findNavController().currentDestination?.id)
    }
}
