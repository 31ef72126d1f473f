// Stand-in for the editor SDK's PartListener (absent from the first commit), written from its callers
// (VideoState, VideoCompositionSettings).
package composition;

/** Told when a part of the video composition changes its trim (and so its times on the timeline). */
public interface PartListener {
    void onPartChanged(VideoCompositionPart part);
}
