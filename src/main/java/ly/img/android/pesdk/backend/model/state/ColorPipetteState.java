package ly.img.android.pesdk.backend.model.state;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import ly.img.android.pesdk.backend.layer.ColorPipetteLayer;
import ly.img.android.pesdk.backend.layer.base.LayerEvents;
import ly.img.android.pesdk.utils.TimeOutHelper;

/**
 * Layer settings of the color pipette. When the time out ends while this layer is active,
 * the current color is taken as the picked color.
 */
public class ColorPipetteState extends AbsUILayerState
    implements TimeOutHelper.TimeOutListener<Enum<?>> {

  public final static Parcelable.Creator<ColorPipetteState> CREATOR = new Parcelable.Creator<ColorPipetteState>() {
    @Override
    public ColorPipetteState createFromParcel(Parcel source) {
      return new ColorPipetteState(source);
    }

    @Override
    public ColorPipetteState[] newArray(int size) {
      return new ColorPipetteState[size];
    }
  };
  public final AtomicBoolean initialized2 = new AtomicBoolean(true);
  public final ReentrantLock positionLock = new ReentrantLock();
  public final ReentrantLock colorLock = new ReentrantLock();
  public final TimeOutHelper<Enum<?>> timeoutTimer;
  public float positionX = -1;
  public float positionY = -1;
  public int currentColor = 0;
  public int pickedColor = 0;
  /** The shown color: moves a tenth of the way to the color under the pipette on each frame. */
  public int smoothPipetteColor = 0;
  public int tapCount = 0;
  public Bitmap sampleBitmap = null;
  public Bitmap sourceBitmap = null;

  public ColorPipetteState() {
    // Both constructors register this state as a timeout listener, so onTimeOut is called on each
    // instance.
    TimeOutHelper<Enum<?>> helper = new TimeOutHelper<>(null);
    helper.listeners.add(this);
    timeoutTimer = helper;
  }

  public ColorPipetteState(Parcel in) {
    super(in);
    TimeOutHelper<Enum<?>> helper = new TimeOutHelper<>(null);
    helper.listeners.add(this);
    timeoutTimer = helper;
  }

  @NonNull
  @Override
  public final LayerEvents createLayer() {
    return new ColorPipetteLayer(getStateHandler());
  }

  @Override
  public final String getLayerKey() {
    return null;
  }

  @Override
  public final boolean hasSelectionUi() {
    return true;
  }

  @Override
  public final Integer getCanvasMode() {
    // Switches the editor canvas to mode 2 whenever this layer is activated.
    return 2;
  }

  @Override
  public final boolean isRevertible2() {
    return false;
  }

  /**
   * Set the current position of the color pipette in image coordinates
   *
   * @param x the x position in relative image coordinates
   * @param y the y position in relative image coordinates
   */
  public final void setPosition(float x, float y) {
    // Negative coordinates are clamped to zero. The initial value of -1 is never set here, so it
    // can only come from construction.
    positionX = Math.max(x, 0);
    positionY = Math.max(y, 0);
    dispatchEvent("ColorPipetteState.POSITION", false);
  }

  @Override
  public final void onTimeOut(Enum key) {
    // The color is only taken when the timer fires while this is still the active layer; otherwise
    // the timeout is ignored.
    if (isActiveLayer()) {
      pickedColor = currentColor;
      dispatchEvent("ColorPipetteState.COLOR", false);
    }
  }
}
