/*
 * Bridges segmentation output to callbacks and result objects. The source field plays two roles.
 * zza treats it as a SegmentationGraph and matches each output packet to a waiting PendingResult
 * by timestamp. getResult, getFrames and isSingleCategoryMask treat it as an ArrayList of
 * ImageFrame. Each instance is therefore usable through only the path that matches what its
 * constructor received.
 */
package vision.pipeline;

import com.google.android.gms.internal.mlkit_vision_mediapipe.z1_2;
import com.google.android.gms.internal.mlkit_vision_mediapipe.zzhv;
import com.google.android.gms.internal.mlkit_vision_mediapipe.zzhy;
import com.google.android.gms.internal.mlkit_vision_mediapipe.zzhz;
import com.google.mlkit.common.MlKitException;

import frame.ImageFrame;

import Z6.i_2;

import app.buffer.ByteBufferFrame;

import result.CategoryMaskResult;
import result.ConfidenceMaskResult;
import result.SegmentationResult;

import output.PacketListener;

import callback.ResultCallback2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class SegmentationResultAdapter implements zzhz, PacketListener {
    public final Object source;

	@Override // com.google.android.gms.internal.mlkit_vision_mediapipe.zzhz
	public final void zza(final List<zzhv> list) {
		if (list == null || list.isEmpty()) {
			return;
		}

		// The first packet's timestamp is the key under which the request's PendingResult was
		// stored.
		long timestamp = list.get(0).zzb();
		z1_2.m("From creating image packet to getting result packet").j(timestamp);
		ConcurrentHashMap<Long, PendingResult> pendingResults = ((SegmentationGraph) source).pendingResults;
		i_2.i(pendingResults);

		Long key = Long.valueOf(timestamp);
		// Using remove rather than get means a callback fires at most once; a missing entry means
		// nothing is waiting, and the packet is dropped.
		final PendingResult pendingResult = pendingResults.remove(key);
		if (pendingResult == null) {
			return;
		}

		final ResultCallback2 callback = pendingResult.callback;

		try {
			i_2.a("The output of Segmentation contains more than one packet, which is not expected.", list.size() == 1);
			zzhv packet = list.get(0);
			int width = zzhy.zzb(packet);
			int height = zzhy.zza(packet);
			// Four bytes per pixel: a 640×480 mask needs 1,228,800 bytes, in native byte order.
			ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
			zzhy.zzd(packet, buffer);
			callback.onSuccess(new ByteBufferFrame(buffer, width, height));
		} catch (MlKitException e) {
			// Errors from reading the packet reach the same callback instead of propagating.
			callback.onFailure(e);
		}
	}

    @Override
    public SegmentationResult getResult() {
        ArrayList arrayList = (ArrayList) source;

        // The first frame decides the result type; an empty list throws here.
        if(((ImageFrame)arrayList.get(0)).isCategoryMask()) {
            return new CategoryMaskResult(arrayList);
        }

        return new ConfidenceMaskResult(arrayList);
    }

    @Override
    public List getFrames() {
        return (ArrayList) source;
    }

    @Override
    public boolean isSingleCategoryMask() {
        ArrayList arrayList = (ArrayList) source;
        // The size check runs first, so get(0) is never reached on an empty list.
        return arrayList.size() == 1 && ((ImageFrame)arrayList.get(0)).isCategoryMask();
    }

    public SegmentationResultAdapter(Object obj) {
		this.source = obj;
	}
}
