/*
 * Orders L0_2 values by comparing the results of their t() methods; null results throw.
 */
package vision.pipeline;

import com.google.android.gms.internal.mlkit_vision_mediapipe.L0_2;

import java.util.Comparator;

public final class PacketTimestampComparator implements Comparator<L0_2> {

    @Override
    public int compare(L0_2 first, L0_2 second) {
        return first.t().compareTo(second.t());
    }
}
