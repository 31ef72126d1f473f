package app.media

import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.logging.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import photo.capture.TempFileFactory
import java.io.File

/**
 * Per-media settings for capture; subclasses supply the intent, permissions and final path.
 */
abstract class MediaTaker(
    val chooserTitle: String,
    val tempFileFactory: TempFileFactory,
    val errorLog: Logger2
) {
    abstract val requiredPermissions: Array<String>
    abstract val mimeType: String
    abstract val fileExtension: String
    abstract val captureDirectory: String
    abstract val galleryDirectory: String
    abstract val tempFilePrefix: String
    abstract fun createCaptureIntent(context: Context): Intent
    abstract fun prepareFilePath(context: Context): String?
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Holds the capture target between launch and result; null means there is nothing to process.
     */
    var outputFile: File? = null
    var captureLauncher: ActivityResultLauncher<Intent>? = null
    var permissionLauncher: ActivityResultLauncher<Array<String>>? = null

    /**
     * Registers the permission and capture launchers on [fragment] (before it starts): granted
     * permissions open a chooser of the gallery and the capture intent, whose result goes through CaptureResultHandler.
     */
    fun registerLaunchers(
        fragment: Fragment,
        onPermissionError: () -> Unit,
        onSuccess: (String) -> Unit,
        onCancel: () -> Unit,
        onError: () -> Unit
    ) {
        val context = fragment.requireContext().applicationContext
        val capture = fragment.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            CaptureResultHandler(this, context, onError, onSuccess, onCancel)
        )
        captureLauncher = capture
        permissionLauncher = fragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
            if (granted.values.all { it }) {
                // The file the picked or captured media ends in (CaptureResultHandler copies a picked one into it).
                outputFile = tempFileFactory.create(tempFilePrefix, fileExtension, captureDirectory)
                val pick = Intent(Intent.ACTION_GET_CONTENT).setType(mimeType)
                // The camera writes into the output file, handed to it by the manifest's FileProvider.
                val shoot = createCaptureIntent(fragment.requireContext()).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                outputFile?.let { runCatching { FileProvider.getUriForFile(context, context.packageName + ".provider", it) }.getOrNull() }
                    ?.let { shoot.putExtra(MediaStore.EXTRA_OUTPUT, it) }
                capture.launch(Intent.createChooser(pick, chooserTitle).putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(shoot)))
            } else onPermissionError()
        }
    }
}
