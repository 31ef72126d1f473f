package ly.img.android.pesdk.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

/**
 * List guarded by a fair ReentrantLock. Loops run over a copy of the items taken under the lock.
 */
public class LockedList<E> implements Iterable<E> {
  public final ReentrantLock lock = new ReentrantLock(true);
  public final LockedListIterator iteratorInstance = new LockedListIterator();
  public final ArrayList<E> items = new ArrayList<>();

  /** Adds {@code item} at the end. */
  public final boolean add(E item) {
    lock.lock();
    try {
      return items.add(item);
    } finally {
      lock.unlock();
    }
  }

  public final void moveToEnd(E item) {
    lock.lock();
    items.remove(item);
    items.add(item);
    lock.unlock();
  }

  // the lock is held only while the items are copied
  @Override
  public final Iterator<E> iterator() {
    // Leaving a loop early with break or an exception cannot keep the lock held.
    lock.lock();
    try {
      return new ArrayList<>(items).iterator();
    } finally {
      lock.unlock();
    }
  }

  public final class LockedListIterator implements Iterator<E> {
    public int index = 0;

    @Override
    public boolean hasNext() {
      boolean has = items.size() > index;
      if (!has) {
        lock.unlock();
      }
      return has;
    }

    @Override
    public E next() {
      return items.get(index++);
    }
  }
}
