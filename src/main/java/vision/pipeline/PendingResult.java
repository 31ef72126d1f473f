package vision.pipeline;

import options.MlKitOptions;

import callback.ResultCallback2;

/** Holds the callback that receives the output result. */
public final class PendingResult {
    public final ResultCallback2 callback;

    /**
     * Only the callback is kept. Instances are looked up by timestamp in
     * SegmentationGraph.pendingResults.
     */
    public PendingResult(ResultCallback2 callback, MlKitOptions options) {
        this.callback = callback;
    }
}
