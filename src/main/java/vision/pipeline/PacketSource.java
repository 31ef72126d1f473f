package vision.pipeline;

import com.google.android.gms.internal.mlkit_vision_mediapipe.zzhl;
import com.google.android.gms.internal.mlkit_vision_mediapipe.zzhv;

/** Interface for custom packet sources. */
public interface PacketSource {
    /**
     * Returns a packet for the given input.
     */
    zzhv convertPacket(zzhl input);

    /**
     * Returns the timestamp to associate with the next incoming data.
     */
    long getTimestamp();
}
