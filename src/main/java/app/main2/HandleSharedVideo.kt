/*
 * Action carrying one nullable path string; as a data class, it compares by value.
 */
package app.main2

import app.mvi.Action

data class HandleSharedVideo(val videoPath: String?): Action
