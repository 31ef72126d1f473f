/*
 * Holds the comments screen's view model, video id, user id, page size, title and view source so
 * that a two-argument callback can forward them, with the arguments it receives, to
 * CommentsScreenKt.onLifecycleEvent. The captured values are final and fixed when the object is
 * built, so each call forwards the same ones.
 */
package app.comments;

import androidx.lifecycle.Lifecycle;

import app.store.StoreLambda;

import kotlin.jvm.functions.Function2;

import us.calrivo.comments.ui.CommentsScreenKt;
import us.calrivo.user.video.domain.analytics.ViewSourceEntity;

public final class CommentsScreenLambda implements Function2 {
    public final StoreLambda viewModel;
    public final String videoId;
    public final String userId;
    public final int pageSize;
    public final String title;
    public final ViewSourceEntity viewSource;

    public CommentsScreenLambda(StoreLambda viewModel, String videoId, String userId, int pageSize, String title, ViewSourceEntity viewSource) {
        this.viewModel = viewModel;
        this.videoId = videoId;
        this.userId = userId;
        this.pageSize = pageSize;
        this.title = title;
        this.viewSource = viewSource;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both arguments are cast without checks: the first to androidx.lifecycle.x_2 and the
        // second to Lifecycle.Event. Any other types raise ClassCastException, and whatever
        // onLifecycleEvent returns is passed back unchanged.
        return CommentsScreenKt.onLifecycleEvent(this.viewModel, this.videoId, this.userId, this.pageSize, this.title, this.viewSource, (androidx.lifecycle.x_2) obj, (Lifecycle.Event) obj2);
    }
}
