/*
 * Task posted by BackgroundEventCall case 0 on tool enter or leave events. When run, it dispatches
 * the held view with EditorDalbeLio.sharedCall, the same call that EditorEventCall and
 * ToolPanelEventCall issue directly.
 */
package app.editor.events;

import events.Listener;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class ToolPanelUpdateRunnable extends ThreadUtils.ProgressTask {

    public final Listener listener;
    public final SourceVisibilityView listenerObject;


    public ToolPanelUpdateRunnable(SourceVisibilityView listenerObject, Listener listener) {
        this.listener = listener;
        this.listenerObject = listenerObject;
    }

    @Override
    public final void run() {
        listener.dispatch(30, listenerObject, EditorDalbeLio.sharedCall);
    }
}
