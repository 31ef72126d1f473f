package ly.img.android.pesdk.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

/**
 * List guarded by a fair ReentrantLock. There is one shared iterator, so nested or concurrent
 * loops reset each other's index.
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

  // the lock is held until the iterator has run through all items
  @Override
  public final Iterator<E> iterator() {
    // The lock is released only when hasNext returns false. Leaving a loop early with break or an
    // exception keeps it held.
    lock.lock();
    iteratorInstance.index = 0;
    return iteratorInstance;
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
