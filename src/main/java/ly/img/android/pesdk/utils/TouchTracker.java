/*
 * Wraps each MotionEvent with a matrix that maps touches into a target space, and derives taps,
 * double taps, and the move, scale and rotation since the last checkpoint. Trackers and
 * TransformDiff results come from small fixed pools and go back through recycle2. A tracker that
 * is not single-touch obtains a single-touch parent on the same event with the identity matrix.
 * Gesture history lives in static fields shared by every tracker: the tap flags, lastDownTime and
 * two TouchPointState objects.
 */
package ly.img.android.pesdk.utils;

import android.graphics.Matrix;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import ly.img.android.pesdk.backend.model.chunk.MultiRect;
import app.pool.Pooled;
import app.pool.TransformMatrix;

public final class TouchTracker implements Pooled {
  /**
   * Holds up to six recycled trackers: obtain takes from it and recycle2 returns to it.
   */
  public final static TouchTracker[] pool = new TouchTracker[6];
  public static final Matrix identityMatrix = new Matrix();
  /** {@link #identityMatrix}: touches stay in view pixels. */
  public static final Matrix IDENTITY = identityMatrix;
  /**
   * Holds the milliseconds of the last ACTION_DOWN. It is set to 0 whenever an event has a pointer
   * count other than one, which makes the next 200 ms tap check fail.
   */
  public static long lastDownTime = 0;
  @NonNull
  public static final TouchPointState singleTouchState = new TouchPointState();
  @NonNull
  public static final TouchPointState multiTouchState = new TouchPointState();
  /**
   * Set by a quick, short ACTION_UP and cleared by the next ACTION_DOWN.
   */
  public static boolean tapDetected = false;
  /**
   * Marks a tap that finished a double tap, so the next down cannot start another double tap from
   * it.
   */
  public static boolean tapPending = false;
  public static boolean doubleTapDetected = false;

  public boolean singleTouch;
  public float[] point;
  public TouchTracker parent;
  public TransformMatrix matrix;
  public boolean recycled;
  public MotionEvent event;
  public boolean dirty;
  public Pooled listener;

  private TouchTracker() {
  }

  /**
   * Scans the slots in order. Every non-null slot reached is emptied, the first recycled tracker
   * is re-initialized and returned, and a fresh tracker is built when none qualifies.
   */
  public static TouchTracker obtain(MotionEvent event, Matrix ev1Matrix, boolean singleTouch) {
    synchronized (pool) {
      for (int i = 0; i < pool.length; i++) {
        TouchTracker pool = TouchTracker.pool[i];
        if (pool != null) {
          TouchTracker.pool[i] = null;
          if (pool.recycled) {
            pool.init(event, ev1Matrix, singleTouch);
            return pool;
          }
        }
      }
    }
    TouchTracker touchTracker = new TouchTracker();
    touchTracker.init(event, ev1Matrix, singleTouch);
    return touchTracker;
  }

  @Override
  public void recycle2() {
    // The recycled flag makes this idempotent, and it also stops the parent call for a
    // single-touch tracker, whose parent is itself. With all six slots taken, the tracker is left
    // to garbage collection.
    if (recycled) {
      return;
    }
    recycled = true;
    if (parent != null) {
      parent.recycle2();
    }
    synchronized (pool) {
      for (int i = 0; i < pool.length; i++) {
        if (pool[i] == null) {
          pool[i] = this;
          return;
        }
      }
    }
  }

  @Override
  public void clearState() {

  }

  @Override
  public void setNext(Pooled listener) {
    this.listener = listener;
  }

  @Override
  public Pooled getNext() {
    return listener;
  }

  public float[] getMappedPoint() {
    float[] point = new float[]{
        event.getX(0),
        event.getY(0),
    };
    matrix.mapPoints(point);
    return point;
  }

  /**
   * The same touch in screen (view) pixels: the identity-mapped tracker that a stage tracker keeps as
   * its parent (a single-touch tracker is its own).
   */
  public TouchTracker getScreenEvent() {
    return parent;
  }

  /** Position of pointer [index] in this tracker's space. */
  public float[] getPosition(int index) {
    float[] position = new float[]{event.getX(index), event.getY(index)};
    matrix.mapPoints(position);
    return position;
  }

  /** The gesture's change since its start (see {@link #getState()}); recycle it after use. */
  @NonNull
  public TransformDiff obtainTransformDifference() {
    return getState();
  }

  public boolean isTap() {
    // A non-single tracker asks its single-touch parent, which reads the shared flag.
    return singleTouch ? tapDetected : parent.isTap();
  }

  public boolean containsTouch(TransformMatrix matrix, MultiRect destination) {
    TransformedVector point = TransformedVector.Companion.getPool().acquire();
    try {
      point.setContext(matrix, 1, 1);
      point.setSourceRect(event.getX(0), event.getY(0), 0, 0);
      return destination.contains(
          point.getSourceX(),
          point.getSourceY()
      );
    } finally {
      point.recycle2();
    }
  }

  /** A tracker of {@code event} in view pixels (identity mapping), as the editor's plain views use it. */
  public static TouchTracker obtain(MotionEvent event) {
    return obtain(event, identityMatrix, false);
  }

  /** True when the gesture starts: the first finger goes down (the lock on the view is gained). */
  public boolean isLockGain() {
    return (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN;
  }

  /**
   * True where the gesture gets a new start: a finger goes down or a second one comes or goes, so
   * differences are measured from here on.
   */
  public boolean isCheckpoint() {
    int action = event.getAction() & MotionEvent.ACTION_MASK;
    return action == MotionEvent.ACTION_DOWN
        || action == MotionEvent.ACTION_POINTER_DOWN
        || action == MotionEvent.ACTION_POINTER_UP;
  }

  /** True when the gesture ends: the last finger goes up or the system cancels it. */
  public boolean isRelease() {
    int action = event.getAction() & MotionEvent.ACTION_MASK;
    return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
  }

  /**
   * Whether the first pointer, mapped into this tracker's space, lies in {@code rect}, grown by the
   * rect's touch offset when that is enabled. A non-null {@code outPoint} receives the mapped point.
   */
  public boolean hitTest(MultiRect rect, float[] outPoint) {
    float[] point = getMappedPoint();
    if (outPoint != null) {
      outPoint[0] = point[0];
      outPoint[1] = point[1];
    }
    float offset = rect.touchOffsetEnabled ? rect.touchOffset : 0f;
    // The bounds are inclusive: with left 10 and an enabled offset of 5, x = 5 still hits.
    return point[0] >= rect.left - offset && point[0] <= rect.right + offset
        && point[1] >= rect.top - offset && point[1] <= rect.bottom + offset;
  }

  public boolean isActionUp() {
    return (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP;
  }

  public void resetState() {
    // Resets the state that this tracker reads in getState and clears that state's smoothing
    // history. update copies the event into both the checkpoint and the latest sample, so the next
    // diff is zero.
    if (singleTouch) {
      TouchPointState.lastMultiValues = null;
      multiTouchState.update(this);
      dirty = true;
    } else {
      TouchPointState.lastSingleValues = null;
      singleTouchState.update(this);
      dirty = true;
    }
  }

  public void init(MotionEvent event, Matrix ev1Matrix, boolean singleTouch) {
    this.recycled = false;
    this.dirty = false;
    this.point = null;
    this.singleTouch = singleTouch;
    // A non-single tracker's parent runs its own init on the same event first, with identity
    // mapping, so the tap flags are decided by that single-touch pass.
    if (singleTouch) {
      this.parent = this;
    } else {
      this.parent = obtain(event, identityMatrix, true);
    }
    this.event = event;
    // A pooled tracker keeps its TransformMatrix, and only a new tracker obtains one.
    if (this.matrix == null) {
      this.matrix = TransformMatrix.obtain();
    }
    this.matrix.set(ev1Matrix);
    // Taken before any reset, so on ACTION_DOWN the diff measures from the state's last
    // checkpoint, such as a preceding tap's down point, rather than from this touch.
    TransformDiff diff = getState();
    long timeElapsedSinceLastDown = System.currentTimeMillis() - lastDownTime;
    switch (event.getAction() & 255) {
      case MotionEvent.ACTION_DOWN: {
        if (singleTouch) {
          // A double tap needs three things: a tap that did not itself finish a double tap, a down
          // less than 200 ms after the last down, and less than 15 px of movement from the
          // checkpoint. A third quick down fails because tapPending is set.
          doubleTapDetected = tapDetected && !tapPending // if tap detected AND not pending
              && timeElapsedSinceLastDown < 200
              && Math.hypot(diff.xDiff, diff.yDiff) < 15;
        }
        tapDetected = false;
        tapPending = false;
        resetState();
        lastDownTime = System.currentTimeMillis();
        break;
      }
      case MotionEvent.ACTION_UP: {
        // A tap is an up within 200 ms of its down that moved under 15 px. When it ends a double
        // tap, it is also marked pending.
        if (singleTouch
            && timeElapsedSinceLastDown < 200
            && Math.hypot(diff.xDiff, diff.yDiff) < 15) {
          tapDetected = true;
          tapPending = doubleTapDetected;
        }
        break;
      }
    }
    diff.recycle2();

    if (event.getPointerCount() != 1) {
      lastDownTime = 0;
    }
    boolean pointerCountChanged = false;
    TouchPointState state = singleTouch ? multiTouchState : singleTouchState;
    // A state filled through setPoint counts as one pointer, though it stores two rows.
    int stateCount = state.singlePointer ? 1 : state.pointPositions.length;
    int eventCount = event.getPointerCount();
    // A change in finger count, such as a second finger landing on a one-pointer state, resets the
    // state so diffs restart. ACTION_UP is excluded, so the gesture's last diff is not zeroed.
    if (stateCount != eventCount && !isActionUp()) {
      pointerCountChanged = true;
    }

    if (pointerCountChanged) {
      resetState();
    }
  }

  public void setPoint(float x, float y) {
    point = new float[]{
        x,
        y,
    };
    // map point to local context
    TransformMatrix localMatrix = matrix.copy();
    localMatrix.mapPoints(point);
    localMatrix.recycle2();

    // dirty stays true after any reset, so each later setPoint resets again, putting the state
    // into single-pointer mode with this point.
    if (dirty) {
      resetState();
    }
  }

  @NonNull
  public TransformDiff getState() {
    // The names cross over: single-touch trackers measure against multiTouchState and the others
    // against singleTouchState, matching resetState.
    return singleTouch ? multiTouchState.obtainDiff(this) : singleTouchState.obtainDiff(this);
  }

  /**
   * Holds one gesture checkpoint. Its previous holds the latest sample, so every diff is previous
   * minus this.
   */
  public static final class TouchPointState {
    /**
     * Smoothing history for obtainDiff, one per tracker kind. null means the next values are used
     * raw.
     */
    public static float[] lastSingleValues;
    public static float[] lastMultiValues;
    public final TransformMatrix matrix = TransformMatrix.obtain();
    public TouchPointState previous;
    public boolean singlePointer = false;
    /**
     * Normally one row per pointer. In single-pointer mode, row 0 is pointer 0 and row 1 is the
     * set point.
     */
    public float[][] pointPositions = new float[1][2];

    @NonNull
    public TransformDiff obtainDiff(@NonNull TouchTracker current) {
      // The latest sample is refreshed only while the pointer count still matches. Otherwise the
      // old sample stays until a reset.
      if (previous == null) {
        previous = new TouchPointState();
        previous.update(current);
      } else if (current.event.getPointerCount() == (previous.singlePointer ? 1 : previous.pointPositions.length)) {
        previous.update(current);
      }

      // Centers and angles are compared in the tracker's space, while distances stay in raw event
      // pixels.
      matrix.set(current.matrix);

      float[] currentCenter = getCenter();
      float[] previousCenter = previous.getCenter();
      float previousDistance = previous.getDistance();
      float distance = getDistance();

      float[] ret;
      float distanceDiff = previousDistance - distance; // mapped
      // Angle change is latest minus checkpoint, so going from 30° to 50° gives 20.
      float angleDiff = previous.getAngle(matrix) - getAngle(matrix);
      matrix.mapPoints(previousCenter);
      matrix.mapPoints(currentCenter);

      matrix.mapRadius(distanceDiff);

      // ret holds the latest distance, the distance change, and the scale (latest over checkpoint
      // distance), so 200 px over 100 px gives 2.
      ret = new float[]{
          previous.getDistance(),
          distanceDiff,
          previous.getDistance() / getDistance(),
      };

      // Only multi-pointer states are smoothed. smoothValues returns the stored array updated in
      // place, and that array becomes the history.
      if (!singlePointer) {
        if (current.singleTouch) {
          ret = smoothValues(ret, lastMultiValues);
          lastMultiValues = ret;
        } else {
          ret = smoothValues(ret, lastSingleValues);
          lastSingleValues = ret;
        }
      }

      float mappedPreviousX = Float.NaN;
      float mappedPreviousY = Float.NaN;
      // These stay NaN unless the latest sample has at least two rows. Then they take the set
      // point in single-pointer mode, otherwise pointer 0.
      if (previous.pointPositions.length > 1) {
        mappedPreviousX = previous.singlePointer ? previous.pointPositions[1][0] : previous.pointPositions[0][0];
      }
      if (previous.pointPositions.length > 1) {
        mappedPreviousY = previous.singlePointer ? previous.pointPositions[1][1] : previous.pointPositions[0][1];
      }

      // The latest center goes to currentX/Y and the checkpoint center to startX/Y. xDiff and
      // yDiff are latest minus checkpoint.
      return TransformDiff.obtain(
          ret[0],
          ret[1],
          angleDiff,
          previousCenter[0] - currentCenter[0],
          previousCenter[1] - currentCenter[1],
          ret[2],
          previousCenter[0],
          previousCenter[1],
          currentCenter[0],
          currentCenter[1],
          mappedPreviousX,
          mappedPreviousY
      );
    }


    public float getAngle(Matrix matrix) {
      float angle = 0;

      // Needs exactly two rows, else it returns 0. The mapped angle points from row 1 to row 0, so
      // row 0 at (0,0) and row 1 at (10,0) give 180°.
      if (pointPositions.length == 2) {
        float[] point = new float[]{
            pointPositions[0][0],
            pointPositions[0][1],
            pointPositions[1][0],
            pointPositions[1][1],
        };
        matrix.mapPoints(point);

        angle = (float) Math.toDegrees(Math.atan2(point[1] - point[3], point[0] - point[2]));

        // keep angle between 0° and 360°
        if (angle < 0) {
          angle += 360;
        }
      }
      return angle;
    }

    public float[] getCenter() {
      float[] ret;
      // Single-pointer mode uses the set point, two pointers give their midpoint ((0,0) and
      // (10,20) give (5,10)), and any other count uses pointer 0 only.
      if (singlePointer) {
        ret = pointPositions[1].clone();
      } else if (pointPositions.length == 2) {
        ret = new float[]{
            (pointPositions[0][0] + pointPositions[1][0]) * 0.5f,
            (pointPositions[0][1] + pointPositions[1][1]) * 0.5f,
        };
      } else {
        ret = pointPositions[0].clone();
      }
      return ret;
    }

    public float getDistance() {
      // Returns 1 unless there are exactly two rows. The clamp to at least 1 keeps the scale ratio
      // from dividing by zero.
      float distance = 1;
      if (pointPositions.length == 2) {
        float dx = pointPositions[0][0] - pointPositions[1][0];
        float dy = pointPositions[0][1] - pointPositions[1][1];
        distance = (float) Math.sqrt(dx * dx + dy * dy);
        if (distance < 1) {
          distance = 1;
        }
      }
      return distance;
    }

    public void update(@NonNull TouchTracker packet) {
      if (previous != null) {
        previous.update(packet);
      }

      singlePointer = packet.point != null;
      // A set point fixes the length at 2, and row 1 is overwritten with that point after the
      // loop.
      pointPositions = new float[singlePointer ? 2 : packet.event.getPointerCount()][];
      final int pointerCount = Math.min(packet.event.getPointerCount(), pointPositions.length);

      for (int i = 0; i < pointerCount; i++) {
        float[] pointerPos = pointPositions[i];
        //noinspection Java8ListReplaceAll
        if (pointerPos == null) {
          pointerPos = new float[2];
          pointPositions[i] = pointerPos;
        }
        pointerPos[0] = packet.event.getX(i);
        pointerPos[1] = packet.event.getY(i);
      }

      if (singlePointer) {
        pointPositions[1] = new float[]{
            packet.point[0],
            packet.point[1]
        };
      }
    }
  }

  public static float[] smoothValues(float[] distanceAngleScale, float[] lastScaleValues) {
    // Moves each stored value 10% of the way toward the new one, so last 1.0 and new 2.0 give 1.1.
    // Without matching history, the new array is returned unchanged.
    if (lastScaleValues != null && lastScaleValues.length == distanceAngleScale.length) {
      for (int i = 0; i < distanceAngleScale.length; i++) {
        lastScaleValues[i] =
            (distanceAngleScale[i] - lastScaleValues[i]) * 0.1f +
                lastScaleValues[i];
      }
      distanceAngleScale = lastScaleValues;
    }
    return distanceAngleScale;
  }

  /**
   * The pooled result of obtainDiff. Callers return it with recycle2.
   */
  public static final class TransformDiff implements Pooled {

    public static final TransformDiff[] pool = new TransformDiff[20];
    private static final int ARRAY_SIZE = 20;
    public float distance;
    public float angleDiff;
    public float xDiff;
    public float yDiff;
    public float scale;
    public float currentX;
    public float currentY;
    public float startX;
    public float startY;
    public float distanceDiff;
    public float prevX;
    public float prevY;

    public Pooled previous;
    public volatile boolean recycled;

    /** Horizontal distance moved since the gesture's start ({@link #xDiff}). */
    public float getDistanceX() {
      return xDiff;
    }

    TransformDiff() {
    }

    public static TransformDiff obtain(float distance, float distanceDiff, float angleDiff, float xDiff, float yDiff, float scale, float currentX, float currentY, float startX, float startY, float prevX, float prevY) {
      TransformDiff transformDiff;
      // Uses the same scan as TouchTracker.obtain. A reused diff keeps its previous link, while a
      // new one gets null.
      synchronized (pool) {
        for (int i = 0; i < ARRAY_SIZE; i++) {
          TransformDiff pool = TransformDiff.pool[i];
          if (pool != null) {
            TransformDiff.pool[i] = null;
            if (pool.recycled) {
              pool.recycled = false;
              pool.distance = distance;
              pool.distanceDiff = distanceDiff;
              pool.angleDiff = angleDiff;
              pool.xDiff = xDiff;
              pool.yDiff = yDiff;
              pool.scale = scale;
              pool.currentX = currentX;
              pool.currentY = currentY;
              pool.startX = startX;
              pool.startY = startY;
              pool.prevX = prevX;
              pool.prevY = prevY;
              return pool;
            }
          }
        }
      }
      transformDiff = new TransformDiff();
      transformDiff.recycled = false;
      transformDiff.previous = null;
      transformDiff.distance = distance;
      transformDiff.distanceDiff = distanceDiff;
      transformDiff.angleDiff = angleDiff;
      transformDiff.xDiff = xDiff;
      transformDiff.yDiff = yDiff;
      transformDiff.scale = scale;
      transformDiff.currentX = currentX;
      transformDiff.currentY = currentY;
      transformDiff.startX = startX;
      transformDiff.startY = startY;
      transformDiff.prevX = prevX;
      transformDiff.prevY = prevY;
      return transformDiff;
    }

    @Override
    public void recycle2() {
      // Idempotent. With all 20 slots taken, the diff is left to garbage collection.
      if (recycled) {
        return;
      }
      recycled = true;
      synchronized (pool) {
        for (int i = 0; i < ARRAY_SIZE; i++) {
          if (pool[i] == null) {
            pool[i] = this;
            return;
          }
        }
      }
    }

    @Override
    public void clearState() {

    }

    @Override
    public void setNext(Pooled listener) {
      this.previous = listener;
    }

    @Override
    public Pooled getNext() {
      return previous;
    }

    @NonNull
    @Override
    public String toString() {
      return "TransformDiff{" +
          "isRecycled=" + recycled +
          ", distanceDiff=" + distanceDiff +
          ", angleDiff=" + angleDiff +
          ", xDiff=" + xDiff +
          ", yDiff=" + yDiff +
          ", scale=" + scale +
          ", currentX=" + currentX +
          ", currentY=" + currentY +
          ", startX=" + startX +
          ", startY=" + startY +
          '}';
    }
  }

}
