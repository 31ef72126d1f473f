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
        // A null path leaves the state untouched, so any earlier photoUri stays.
        path?.let { it ->
            stateObservable.update { state -> state.copy(photoUri = it) }
        }
    }
}
