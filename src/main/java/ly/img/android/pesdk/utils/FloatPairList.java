package ly.img.android.pesdk.utils;

import androidx.annotation.NonNull;

import java.util.Arrays;

/**
 * Flat float array holding x,y pairs; size counts floats, not pairs.
 */
public final class FloatPairList {
  public transient float[] data;
  public int size;

  public FloatPairList(@NonNull float[] edges) {
    data = Arrays.copyOf(edges, edges.length);
    // size counts floats here too, so get(index) checks index against size / 2, the pair count.
    size = edges.length;
  }

  public FloatPairList() {
    this.data = EMPTY;
  }

  public static final float[] EMPTY = {};


  public void add(@NonNull float[] edge) {
    ensureCapacity(size + 2);
    data[size++] = edge[0];
    data[size++] = edge[1];
  }

  public void ensureCapacity(int minCapacity) {
    if (data == EMPTY) {
      // The first growth from the shared EMPTY array reserves at least 1000 floats.
      minCapacity = Math.max(1000, minCapacity);
    }

    if (minCapacity - data.length > 0) {
      data = grow(minCapacity);
    }
  }

  /**
   * The maximum size of array to allocate.
   */
  private static final int MAX_ARRAY_SIZE = Integer.MAX_VALUE - 8;

  /**
   * Increases the capacity to at least the given minimum capacity.
   *
   * @param minCapacity the desired minimum capacity
   */
  private float[] grow(int minCapacity) {
    // overflow-conscious code
    int newCapacity = data.length + (data.length >> 1);
    // Grows by half: 1000 becomes 1500, or straight to minCapacity if that is more.
    if (newCapacity - minCapacity < 0)
      newCapacity = minCapacity;
    if (newCapacity - MAX_ARRAY_SIZE > 0)
      newCapacity = hugeCapacity(minCapacity);
    return Arrays.copyOf(data, newCapacity);
  }

  private static int hugeCapacity(int minCapacity) {
    // A negative minCapacity means size + 2 overflowed int.
    if (minCapacity < 0) // overflow
      throw new OutOfMemoryError();
    return (minCapacity > MAX_ARRAY_SIZE) ? Integer.MAX_VALUE : MAX_ARRAY_SIZE;
  }

  public void get(int index, float[] dest) {
    if (index >= size / 2) {
      throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
    }

    // Pair index to float index: pair 3 starts at data[6].
    index = index << 1;
    dest[0] = data[index];
    dest[1] = data[index + 1];
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    } else if (!(obj instanceof FloatPairList)) {
      return false;
    }

    return data.equals(obj);
  }

  @Override
  public int hashCode() {
    return data.hashCode();
  }

}
