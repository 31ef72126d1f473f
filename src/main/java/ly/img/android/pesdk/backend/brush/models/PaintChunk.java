/*
 * One brush stroke: a brush, a growing flat list of x, y coordinates, a finished flag, and a list
 * of listeners that Painting notifies as points are added and when the stroke ends. The points,
 * brush and flag go through a Parcel. Listeners are never parcelled, so a restored chunk starts
 * with an empty listener list.
 */
package ly.img.android.pesdk.backend.brush.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.concurrent.locks.ReentrantLock;

import ly.img.android.pesdk.utils.LockedList;
import ly.img.android.pesdk.utils.FloatPairList;

public class PaintChunk implements Parcelable {

    public static final Creator<PaintChunk> CREATOR = new Creator<PaintChunk>() {
        @Override
        public PaintChunk createFromParcel(final Parcel in) {
            return new PaintChunk(in);
        }

        @Override
        public PaintChunk[] newArray(final int size) {
            return new PaintChunk[size];
        }
    };

    /**
     * Holds coordinates interleaved as x0, y0, x1, y1, and its size counts floats, not pairs.
     */
    public final FloatPairList points;
    public final Brush brush;
    public final PaintChunkListeners listeners;
    /**
     * Set by Painting.finishChunk. Only an unfinished chunk can be dropped by
     * Painting.removeChunk.
     */
    public boolean finished;

    public PaintChunk(final Brush brush) {
        this.brush = brush;
        this.points = new FloatPairList();
        this.listeners = new PaintChunkListeners();
    }

    /**
     * The raw array is handed to FloatPairList and must already be laid out as interleaved x, y
     * pairs.
     */
    public PaintChunk(final Brush brush, final float rawPoints[]) {
        this.brush = brush;
        this.points = new FloatPairList(rawPoints);
        this.listeners = new PaintChunkListeners();
    }

    /**
     * Mirrors writeToParcel: the float array, then the brush, then one byte for finished.
     */
    public PaintChunk(final Parcel in) {
        this.points = new FloatPairList(in.createFloatArray());
        brush = in.readParcelable(Brush.class.getClassLoader());
        finished = in.readByte() != 0;

        listeners = new PaintChunkListeners();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final PaintChunk that = (PaintChunk) o;

        final FloatPairList otherPoints = that.points;
        if (this.points != null) {
            return points.equals(otherPoints);
        } else if (otherPoints != null) {
            return false;
        }

        final Brush otherBrush = that.brush;
        return this.brush != null
                ? brush.equals(otherBrush)
                : otherBrush == null;

    }

    /**
     * Empties the listener list while holding that list's own lock when the chunk is collected.
     */
    @Override
    public final void finalize() {
        final PaintChunkListeners listeners = this.listeners;
        if (listeners != null) {
            final ReentrantLock lock = listeners.lock;
            lock.lock();
            listeners.items.clear();
            lock.unlock();
        }
    }

    @Override
    public int hashCode() {
        int result;
        result = this.points != null
                ? this.points.data.hashCode()
                : 0;
        result = 31 * result + (this.brush != null ? this.brush.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Only the first size floats are written, so spare capacity in the backing array never
        // reaches the Parcel.
        dest.writeFloatArray(Arrays.copyOf(this.points.data, this.points.size));
        dest.writeParcelable(this.brush, flags);
        dest.writeByte((byte) (finished ? 1 : 0));
    }

    public static final class PaintChunkListeners extends LockedList<PaintChunkListener> {
    }

    /**
     * Callbacks fired by Painting: onPointAdded after every appended pair, and onChunkFinished
     * only when the chunk is first marked finished.
     */
    public interface PaintChunkListener {
        void onPointAdded();

        void onChunkFinished();
    }
}
