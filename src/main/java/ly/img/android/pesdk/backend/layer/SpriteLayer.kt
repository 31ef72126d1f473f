/*
 * Draws nothing itself; it decides whether a sprite can be selected or drawn, based on its enabled
 * flag and on whether the video time lies within the sprite's start and end times, both in
 * nanoseconds.
 */
package ly.img.android.pesdk.backend.layer

import ly.img.android.pesdk.backend.layer.base.GlLayer
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.layer.SpriteLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * This layer dont draw itself its only use, whether this [GlLayer] is selectable and when it can be drawn
 */
abstract class SpriteLayer(stateHandler: StateHandler, private val settings: SpriteLayerSettings) : GlLayer(stateHandler) {
  private val videoState by lazy { stateHandler.getStateModel(VideoState::class.java) }
  private val loadState by lazy { stateHandler.getStateModel(LoadState::class.java) }

  private fun isInTimeRange(): Boolean {
    val duration = videoState.trimSettings.trimmedDuration
    // The presentation time plus the trimmed duration must lie within the inclusive start and end;
    // for example, 0.5e9 + 1e9 = 1.5e9 lies in [1e9, 3e9].
    return settings.startTimeInNano <= videoState.presentationTime + duration &&
        videoState.presentationTime + duration <= settings.getEndTimeInNano()
  }

  /**
   * The layer is movable once its settings are either activated or initialized.
   */
  val isMovable: Boolean
    get() = settings.isActivated || settings.isInitialized

  /** @inheritDoc */
  override fun isSelectable() = isEnabled || isInTimeRange()

  /** @inheritDoc */
  override fun shouldDrawLayer(): Boolean = isEnabled && videoState.seekExact || isInTimeRange()
}
