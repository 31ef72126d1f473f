/*
 * Holds a drawing as an ordered list of brush strokes plus the one stroke being drawn, and tells
 * listeners about each change. Drawing runs startPaintChunk, then addPoint as often as needed,
 * then finishChunk; a short unfinished stroke may instead be dropped with removeChunk. The chunk
 * list has its own fair lock, taken around adding, removing, copying and restoring chunks. As a
 * ScreenState it snapshots the list with copyState and puts one back with restoreState.
 */
package ly.img.android.pesdk.backend.brush.models;

import statehistory.ScreenState;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import ly.img.android.pesdk.utils.LockedList;
import ly.img.android.pesdk.utils.FloatPairList;

public class Painting implements Parcelable, ScreenState {

    public static final Creator<Painting> CREATOR = new Creator<Painting>() {
        @Override
        public Painting createFromParcel(final Parcel in) {
            // Builds an empty shell through Painting(int), then gives it fresh listeners and a
            // chunk list that readList fills. currentChunk stays null, so no stroke is open after
            // unparcelling.
            Painting painting = new Painting(0);
            painting.listeners = new PaintingListeners();
            painting.chunks = new PaintChunkList();
            in.readList(painting.chunks, PaintChunk.class.getClassLoader());
            return painting;
        }

        @Override
        public Painting[] newArray(final int size) {
            return new Painting[size];
        }
    };

    public PaintChunkList chunks;

    public PaintingListeners listeners;
    /**
     * The stroke that addPoint writes to. It is null after finishChunk or removeChunk until the
     * next startPaintChunk.
     */
    public PaintChunk currentChunk;

    public Painting() {
        listeners = new PaintingListeners();
        chunks = new PaintChunkList();
    }

    // Leaves all fields unset; the caller fills them in.
    public Painting(int i) {
    }

    /**
     * Throws IllegalStateException unless startPaintChunk has opened a chunk. The chunk's
     * listeners hear about the point before the painting's listeners do.
     */
    public final void addPoint(float x, float y) {
        final PaintChunk currentChunk = this.currentChunk;
        if (currentChunk == null) {
            throw new IllegalStateException("You need to call #startPaintChunk(Brush), before you can add Points");
        }

        // append the x/y pair after growing the backing array if needed
        final FloatPairList points = currentChunk.points;
        points.ensureCapacity(points.size + 2);
        final float[] data = points.data;
        final int size = points.size;
        // size counts floats, so the first pair on an empty chunk lands in data[0] and data[1] and
        // leaves size at 2.
        points.size = size + 1;
        data[size] = x;
        points.size = size + 2;
        data[size + 1] = y;

        for (PaintChunk.PaintChunkListener listener : currentChunk.listeners) {
            listener.onPointAdded();
        }
        for (PaintingListener listener : listeners) {
            listener.onPointAdded(this);
        }
    }

    /**
     * Returns true whenever a chunk was open, even one already finished, and clears currentChunk
     * in both cases. onChunkFinished fires only on the first finish. Returns false when nothing is
     * open.
     */
    public final boolean finishChunk() {
        if (this.currentChunk != null) {
            final PaintChunk currentChunk = this.currentChunk;
            if (!this.currentChunk.finished) {
                this.currentChunk.finished = true;
                for (PaintChunk.PaintChunkListener listener : currentChunk.listeners) {
                    listener.onChunkFinished();
                }
            }
            this.currentChunk = null;
            return true;
        }
        return false;
    }

    /**
     * The snapshot is a new list built while the source is locked. It shares the PaintChunk
     * objects rather than copying them.
     */
    @Override
    public final Object copyState() {
        return new PaintChunkList(chunks);
    }

    /**
     * Drops the open chunk only if it is unfinished and holds at most 20 pairs. The shift binds
     * tighter than the comparison, so 40 floats pass and 42 do not. Each painting listener then
     * gets onChunkRemoved followed by onPointAdded, and currentChunk is cleared; otherwise nothing
     * changes and the method returns false.
     */
    public final boolean removeChunk() {
        if (currentChunk != null
                && !currentChunk.finished
                && currentChunk.points.size >> 1 <= 20) {
            chunks.lock();
            try {
                chunks.remove(currentChunk);
            } finally {
                chunks.unlock();
            }
            PaintChunk chunk = currentChunk;

            for (PaintingListener it : listeners) {
                it.onChunkRemoved(Painting.this, chunk);
                it.onPointAdded(this);
            }
            currentChunk = null;
            return true;
        }
        return false;
    }

    /**
     * Synchronized on the painting. Any open chunk is finished first and a warning logged. The new
     * chunk is then appended under the list lock and announced through onChunkStarted.
     */
    public final synchronized PaintChunk startPaintChunk(final Brush brush) {
        if (finishChunk()) {
            Log.w("BRUSH", "Warning: old PaintChuck not finalized");
        }
        currentChunk = new PaintChunk(brush);
        chunks.lock();
        try {
            chunks.add(currentChunk);
        } finally {
            chunks.unlock();
        }

        PaintingListeners toUseAsSync = this.listeners;
        PaintChunk currentChunk = this.currentChunk;
        for (PaintingListener listener : toUseAsSync) {
            listener.onChunkStarted(this, currentChunk);
        }

        return this.currentChunk;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final Painting painting = (Painting) o;

        final PaintChunkList paintChunks = painting.chunks;
        // Chunk lists compare element by element by identity, as PaintChunkList.equals shows.
        return this.chunks != null
                ? chunks.equals(paintChunks)
                : paintChunks == null;

    }

    @Override
    public int hashCode() {
        return this.chunks != null ? chunks.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the chunk list; CREATOR supplies new listeners and leaves currentChunk null.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeList(this.chunks);
    }

    /**
     * state must be a PaintChunkList such as copyState returns, or the cast fails. Both lists stay
     * locked while this list's contents are replaced, and currentChunk is left as it was.
     */
    @Override
    public void restoreState(final Object state) {
        final PaintChunkList chunks = (PaintChunkList) state;
        this.chunks.lock();
        chunks.lock();
        try {
            this.chunks.clear();
            this.chunks.addAll(chunks);
        } finally {
            this.chunks.unlock();
            chunks.unlock();
        }
        for (PaintingListener chunkListener : listeners) {
            chunkListener.onRestored(this);
        }
    }

    public interface PaintingListener {
        void onChunkStarted(@NonNull Painting painting, PaintChunk chunk);

        void onPointAdded(@NonNull Painting painting);

        void onChunkRemoved(@NonNull Painting painting, PaintChunk chunk);

        void onRestored(@NonNull Painting painting);
    }

    public static final class PaintChunkList extends ArrayList<PaintChunk> {
        /**
         * A fair lock: waiting threads get it in roughly the order they arrived.
         */
        public final ReentrantLock listLock = new ReentrantLock(true);

        public void lock() {
            listLock.lock();
        }

        public void unlock() {
            listLock.unlock();
        }

        public PaintChunkList(PaintChunkList paintChunks) {
            // the source list stays locked while its elements are copied
            super(lockForCopy(paintChunks));
            paintChunks.unlock();
        }

        /**
         * Takes the lock inside the super argument because no statement may run before super().
         * The copy constructor releases it once ArrayList has copied the elements.
         */
        private static PaintChunkList lockForCopy(PaintChunkList paintChunks) {
            paintChunks.listLock.lock();
            return paintChunks;
        }

        public PaintChunkList() {
        }

        /**
         * Locks the other list, then this one, and releases both on every return. The lists match
         * only when they have the same size and hold the same PaintChunk instance at each index,
         * not merely equal ones.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj != null && PaintChunkList.class == obj.getClass()) {
                PaintChunkList list = (PaintChunkList) obj;
                list.lock();
                lock();
                if (list == this) {
                    list.unlock();
                    unlock();
                    return true;
                }
                if (list.size() != size()) {
                    list.unlock();
                    unlock();
                    return false;
                }
                for (int i = 0; i < size(); i++) {
                    if (list.get(i) != get(i)) {
                        list.unlock();
                        unlock();
                        return false;
                    }
                }
                list.unlock();
                unlock();
                return true;
            }
            return false;
        }
    }

    public static final class PaintingListeners extends LockedList<PaintingListener> {
    }

}
