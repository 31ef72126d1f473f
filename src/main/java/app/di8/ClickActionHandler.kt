/*
 * Applies a description edit to the upload state: handle gives the state observable a
 * ScreenCallback with code 0, which replaces only the description text.
 */
package app.di8

import app.upload.UploadAction
import app.upload.UploadVideoState
import eventing.StateObservable
import udf.composite.SideEffect

class ClickActionHandler(
    val stateObservable: StateObservable<UploadVideoState>,
) : SideEffect<UploadAction.FieldChanged> {

    override suspend fun handle(action: UploadAction.FieldChanged) {
        val lambda = ScreenCallback(0, action)

        stateObservable.update(lambda as (UploadVideoState) -> UploadVideoState)
    }
}
