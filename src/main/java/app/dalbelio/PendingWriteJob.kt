// Stand-in for the editor SDK's PendingWriteJob (absent from the first commit), written from its callers
// EditorSaveState.pendingSave and RoxSaveOperation (which attaches a preview when one is pending).
package app.dalbelio

import android.net.Uri

/** A save that was asked for while an export was running: it writes to [outputUri] once that export is done. */
class PendingWriteJob(val outputUri: Uri?)
