/*
 * Receives a picked track through returnTrack and hands it back to the launching activity as a
 * result. onCreate inflates the binding and sets up an edge-to-edge window. The snackbar methods
 * fall back to the binding root, so they depend on onCreate having run first.
 */
package us.calrivo.videoeditor.music

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.annotation.StringRes
import androidx.core.view.WindowCompat
import base.BaseActivity
import databinding.ActivityAudioContentBinding
import host.SnackbarOwner
import picker.TrackPickerListener
import snackbar.AppSnackbar
import us.calrivo.R
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.videoeditor.music.models.TrackData

class AudioContentActivity : BaseActivity(), TrackPickerListener, SnackbarOwner {

    private lateinit var binding: ActivityAudioContentBinding

    /**
     * When rootView is null, the snackbar attaches to binding.root. Because binding is lateinit,
     * calling this before onCreate throws.
     */
    override fun showSnackbar(rootView: View?, anchorView: View?, snackbarType: SnackbarType) =
        AppSnackbar.show(rootView ?: binding.root, null, anchorView = anchorView, snackbarType = snackbarType)

    override fun showSnackbarResId(
        @StringRes message: Int,
        rootView: View?,
        anchorView: View?,
        snackbarType: SnackbarType
    ) {
        AppSnackbar.showRes(rootView ?: binding.root, message, anchorView = anchorView, snackbarType = snackbarType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAudioContentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val window = window
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Content now draws behind the system bars, which is why the status bar colour below is
        // set to transparent.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = getColor(R.color.lilac_150)
    }

    override fun returnTrack(localUri: Uri, title: String, artist: String, id: String) {
        val trackData = TrackData(id, title, localUri, artist)
        // The caller must read the result with this same extra key. The track travels as a
        // Parcelable TrackData.
        val data = Intent().putExtra("EXTRA_RESULT_TRACK_DATA", trackData)
        setResult(RESULT_OK, data)
        finish()
    }

    companion object {
        const val noFlags = 0
    }
}
