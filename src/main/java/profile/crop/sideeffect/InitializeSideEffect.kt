package profile.crop.sideeffect

import app.avatar2.AvatarAction
import app.avatar2.CropPhotoState
import edit.photo.PhotoStorage
import app.mvi.StateHolder
import udf.composite.SideEffect

/**
 * получает путь к фотке+ устанавливает посредством [stateObservable]
 */
internal class InitializeSideEffect(
    private val photoRepository: PhotoStorage,
    private val stateObservable: StateHolder<CropPhotoState>
) : SideEffect<AvatarAction.Initialize> {
    /**
     * The event carries no data here; loading depends only on the storage.
     */
    override suspend fun handle(event: AvatarAction.Initialize) {
        execute()
    }

    suspend fun execute() {
        val path = photoRepository.getPath()
        // The path is the crop's output file (the screen crops into it); a null path leaves the state untouched.
        path?.let { it ->
            stateObservable.update { state -> state.copy(outPhotoUri = it) }
        }
    }
}
