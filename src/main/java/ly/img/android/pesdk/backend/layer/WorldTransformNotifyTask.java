/*
 * When the task runs, it fetches the editor show state from the held listener and passes it to the
 * held ChallengeApi's world-transformation handler. The state read is therefore the one current at
 * run time.
 */
package ly.img.android.pesdk.backend.layer;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class WorldTransformNotifyTask extends ThreadUtils.ProgressTask {

    public final ChallengeApi challengeApi;
    public final statehub.Listener listener;

    public WorldTransformNotifyTask(ChallengeApi challengeApi, statehub.Listener listener) {
        this.challengeApi = challengeApi;
        this.listener = listener;
    }

    @Override
    public final void run() {
        final EditorShowState editorShowState = listener.getState(EditorShowState.class);
        challengeApi.onWorldTransformationChanged(editorShowState);
    }
}
