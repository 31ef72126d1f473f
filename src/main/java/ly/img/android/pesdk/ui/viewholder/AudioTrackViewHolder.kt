/*
 * Shows one audio track as a selectable list row. bindData(data) fills the title and artist from
 * the AudioTrackAsset that the item's id resolves to, and draws the item's static thumbnail if it
 * has one. createAsyncData builds an ArtistInfo with title, artist, duration and cover, and
 * bindData(data, artistInfo) writes it into the views. A click dispatches the item click first and
 * then the selection, and setSelectedState mirrors the selection onto the row and its play/pause
 * artwork container.
 */
package ly.img.android.pesdk.ui.viewholder

import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import kotlin.math.floor
import kotlin.math.roundToInt
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.AudioTrackAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceAdapter
import ly.img.android.pesdk.ui.panels.item.AudioTrackItem
import android.widget.ImageView

@Keep
class AudioTrackViewHolder @Keep constructor(view: View) : DataSourceAdapter.ItemHolder<AudioTrackItem, AudioTrackViewHolder.ArtistInfo>(view), View.OnClickListener {

    /**
     * Resolves an item id to its AudioTrackAsset in both bind paths.
     */
    private val assetConfig: AssetConfig = stateHandler.getSettings(AssetConfig::class.java)

    /**
     * Every view is nullable, so a layout without one of these ids skips that update through the
     * safe calls below.
     */
    private val imageView: ImageView? = view.findViewById(R.id.imageView)
    private val labelView: TextView? = view.findViewById(R.id.label)
    private val artistView: TextView? = view.findViewById(R.id.artist)
    private val durationView: TextView? = view.findViewById(R.id.duration)
    private val playPauseIconView: View? = view.findViewById(R.id.playPauseArtworkContainer)
    private val contentHolder: View? = view.findViewById<View>(R.id.contentHolder)?.apply { setOnClickListener(this@AudioTrackViewHolder) }

    /**
     * Decoded once per holder, at 64 dp square (at density 2.0 that is 128 x 128 px), and only
     * used when an asset returns no cover.
     */
    private val defaultCover: Bitmap? by lazy {
        (64 * uiDensity).roundToInt().let { size ->
            ImageSource.create(R.drawable.imgly_icon_music_default_artwork)
                .getBitmap(size, size, true)
        }
    }

    override fun onClick(view: View) {
        dispatchOnItemClick()
        dispatchSelection()
    }

    override fun setSelectedState(selected: Boolean) {
        contentHolder?.isSelected = selected
        // Only the selected row gets an enabled play/pause container.
        playPauseIconView?.isEnabled = selected
    }

    override fun createAsyncData(data: AudioTrackItem): ArtistInfo? {
        // An id with no registered asset yields no async data.
        val asset = assetConfig.getAssets(AudioTrackAsset::class.java)[data.id] ?: return null

        return ArtistInfo(
            title = asset.fetchTitle(),
            artist = asset.fetchArtist(),
            durationInSeconds = asset.fetchDuration(),
            cover = if (!data.hasStaticThumbnail() && imageView != null) {
                asset.fetchCover() ?: defaultCover
            } else {
                null
            }
        )
    }

    override fun bindData(data: AudioTrackItem) {
        val originalAudioTrack = assetConfig.getAssets(AudioTrackAsset::class.java)[data.id]

        // Falls back to empty text when the asset is missing, so a recycled row does not keep the
        // previous track's title or artist.
        labelView?.text = originalAudioTrack?.title ?: ""
        artistView?.text = originalAudioTrack?.artist ?: ""

        if (data.hasStaticThumbnail()) {
            data.thumbnailSource?.let { imageSource -> imageView?.setImageBitmap(imageSource.getBitmap()) }
        }
    }

    override fun bindData(data: AudioTrackItem, artistInfo: ArtistInfo) {
        super.bindData(data, artistInfo)
        labelView?.text = artistInfo.title
        artistView?.text = artistInfo.artist
        durationView?.let {
            val durationTime = artistInfo.durationInSeconds.toFloat()
            // Example: 125 seconds gives floor(125 / 60) = 2 minutes and 125 - 120 = 5 seconds.
            val durationMinutes = floor(durationTime / 60f).toLong()
            val durationSeconds = durationTime - durationMinutes * 60f

            it.text = it.resources.getString(
                R.string.imgly_audio_duration_minutes_seconds, durationMinutes, durationSeconds.toLong()
            )
        }
        // A null cover leaves the current image, such as the static thumbnail, in place.
        artistInfo.cover?.let { imageView?.setImageBitmap(it) }
    }

    data class ArtistInfo(
        val title: String,
        val artist: String,
        val durationInSeconds: Int,
        val cover: Bitmap?
    )
}
