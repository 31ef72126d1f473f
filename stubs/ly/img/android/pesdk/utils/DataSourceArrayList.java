// Stand-in for the editor SDK's DataSourceArrayList (ly.img.android.pesdk.utils), not served here:
// an ArrayList the editor's option lists are kept in, which tells its ListChangeListeners about
// every change (before and after removals, after additions and replacements, and "invalid" after
// bulk changes such as setItems or clear), and which travels through a Parcel with its items.
package ly.img.android.pesdk.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataSourceArrayList<T> extends ArrayList<T> implements Parcelable {

    /** Told about the changes of a DataSourceArrayList; data is the list that changed. */
    /**
     * An item that knows its neighbours in the list: the list sets them after every change
     * (null at the ends).
     */
    public interface LinkedItem<T> {
        void setPreviousPart(T previous);

        void setNextPart(T next);
    }

    /** Points every {@link LinkedItem} of the list at the items before and after it. */
    @SuppressWarnings("unchecked")
    private void relink() {
        int size = size();
        for (int i = 0; i < size; i++) {
            Object item = get(i);
            if (item instanceof LinkedItem) {
                LinkedItem<T> linked = (LinkedItem<T>) item;
                linked.setPreviousPart(i > 0 ? get(i - 1) : null);
                linked.setNextPart(i + 1 < size ? get(i + 1) : null);
            }
        }
    }

    public interface ListChangeListener {
        void listItemAdded(List<?> data, int index);

        void listItemsAdded(List<?> data, int positionStart, int itemCount);

        void listItemChanged(List<?> data, int index);

        /** Called while the item at index is still in the list. */
        void beforeListItemRemoved(List<?> data, int index);

        void beforeListItemsRemoved(List<?> data, int positionStart, int itemCount);

        void listItemRemoved(List<?> data, int index);

        void listItemsRemoved(List<?> data, int positionStart, int itemCount);

        /** The whole content changed. */
        void listInvalid(List<?> data);
    }

    private final CopyOnWriteArrayList<ListChangeListener> listeners = new CopyOnWriteArrayList<>();

    public DataSourceArrayList() {
        super();
    }

    public DataSourceArrayList(int initialCapacity) {
        super(initialCapacity);
    }

    public DataSourceArrayList(Collection<? extends T> items) {
        super(items);
    }

    /** Reads the items writeToParcel wrote; tells no listener (there is none yet). */
    protected DataSourceArrayList(Parcel in) {
        this(in, DataSourceArrayList.class.getClassLoader());
    }

    private DataSourceArrayList(Parcel in, ClassLoader loader) {
        super();
        ArrayList<T> items = new ArrayList<>();
        in.readList(items, loader);
        super.addAll(items);
    }

    public static <T> DataSourceArrayList<T> readFromParcel(Parcel in, ClassLoader loader) {
        return new DataSourceArrayList<>(in, loader);
    }

    /** Registers a listener once; adding it again does nothing. */
    public void addListener(ListChangeListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(ListChangeListener listener) {
        listeners.remove(listener);
    }

    /** Replaces the whole content with newList. */
    public void setItems(List<T> newList) {
        super.clear(); relink();
        super.addAll(newList); relink();
        for (ListChangeListener l : listeners) l.listInvalid(this);
    }

    @Override
    public boolean add(T item) {
        int index = size();
        super.add(item); relink();
        for (ListChangeListener l : listeners) l.listItemAdded(this, index);
        return true;
    }

    @Override
    public void add(int index, T item) {
        super.add(index, item); relink();
        for (ListChangeListener l : listeners) l.listItemAdded(this, index);
    }

    @Override
    public boolean addAll(Collection<? extends T> items) {
        int start = size();
        boolean changed = super.addAll(items); relink();
        if (changed) for (ListChangeListener l : listeners) l.listItemsAdded(this, start, items.size());
        return changed;
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> items) {
        boolean changed = super.addAll(index, items); relink();
        if (changed) for (ListChangeListener l : listeners) l.listItemsAdded(this, index, items.size());
        return changed;
    }

    @Override
    public T set(int index, T item) {
        T old = super.set(index, item); relink();
        for (ListChangeListener l : listeners) l.listItemChanged(this, index);
        return old;
    }

    @Override
    public T remove(int index) {
        for (ListChangeListener l : listeners) l.beforeListItemRemoved(this, index);
        T old = super.remove(index); relink();
        for (ListChangeListener l : listeners) l.listItemRemoved(this, index);
        return old;
    }

    @Override
    public boolean remove(Object item) {
        int index = indexOf(item);
        if (index < 0) return false;
        remove(index);
        return true;
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        int count = toIndex - fromIndex;
        for (ListChangeListener l : listeners) l.beforeListItemsRemoved(this, fromIndex, count);
        super.removeRange(fromIndex, toIndex); relink();
        for (ListChangeListener l : listeners) l.listItemsRemoved(this, fromIndex, count);
    }

    @Override
    public boolean removeAll(Collection<?> items) {
        boolean changed = super.removeAll(items); relink();
        if (changed) for (ListChangeListener l : listeners) l.listInvalid(this);
        return changed;
    }

    @Override
    public void clear() {
        super.clear(); relink();
        for (ListChangeListener l : listeners) l.listInvalid(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this);
    }

    public static final Parcelable.Creator<DataSourceArrayList> CREATOR = new Parcelable.Creator<DataSourceArrayList>() {
        @Override
        public DataSourceArrayList createFromParcel(Parcel source) {
            return new DataSourceArrayList<>(source);
        }

        @Override
        public DataSourceArrayList[] newArray(int size) {
            return new DataSourceArrayList[size];
        }
    };
}
