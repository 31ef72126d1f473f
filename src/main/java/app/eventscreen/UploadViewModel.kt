/*
 * Holds a JetpackStatefulStore typed by upload action, video state and effect, and passes it to
 * StoreViewModel's constructor.
 */
package app.eventscreen

import udf.viewmodel.StoreViewModel
import app.store.JetpackStatefulStore
import app.upload.UploadAction
import app.upload.UploadEffect
import app.upload.UploadVideoState

class UploadViewModel(val store: JetpackStatefulStore<UploadAction, UploadVideoState, UploadEffect>) : StoreViewModel<UploadAction>(store)
