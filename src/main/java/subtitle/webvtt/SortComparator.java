/*
 * Compares by one of three orderings picked by the type given at construction: 0 sorts elements by
 * ascending tag position, 1 by descending b then ascending c and d, and any other value by
 * descending h.
 */
package subtitle.webvtt;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int type;

    @Override
    public final int compare(Object o1, Object o2) {
        switch (this.type) {
            case 0:
                return Integer.compare(((EmptyBitmap.Element) o1).tag.position, ((EmptyBitmap.Element) o2).tag.position);
            case 1:
                androidx.media3.ui.c_2.b_2 first = (androidx.media3.ui.c_2.b_2) o1;
                androidx.media3.ui.c_2.b_2 second = (androidx.media3.ui.c_2.b_2) o2;
                // Arguments are swapped so the larger b comes first; b values 3 and 5 put the 5
                // ahead.
                int compare = Integer.compare(second.b, first.b);
                if (compare != 0) {
                    return compare;
                }
                int compareTo2 = first.c.compareTo(second.c);
                if (compareTo2 != 0) {
                    return compareTo2;
                }
                return first.d.compareTo(second.d);
            default:
                return ((androidx.media3.common.a_2) o2).h - ((androidx.media3.common.a_2) o1).h;
        }
    }

    public SortComparator(int type) {
        this.type = type;
    }
}
