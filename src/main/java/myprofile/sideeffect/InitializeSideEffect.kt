/*
 * Loads the user's own profile with local data preferred, then keeps the screen state in step with
 * the repository's profile stream. A CommonException from the first load is shown as an error
 * effect but does not prevent the subscription. Each stream value is passed to a
 * ProfileStateCollector, which works on this instance's state holder and effect dispatcher.
 */
package myprofile.sideeffect

import app.myprofile.domain.MyProfileRepository
import app.myprofile.domain.UpdateMyProfileUseCase
import app.profile2.Initialize
import app.profile2.MyProfileState
import app.profile2.ProfileEffect
import app.mvi.EffectHandler
import app.mvi.StateHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import udf.composite.SideEffect
import us.calrivo.entity.DataFetchStrategy
import us.calrivo.entity.exceptions.CommonException

internal class InitializeSideEffect(
    val stateObservable: StateHolder<MyProfileState>,
    val eventDispatcher: EffectHandler<ProfileEffect>,
    val updateMyProfileUseCase: UpdateMyProfileUseCase,
    val myProfileRepository: MyProfileRepository,
    val scope : CoroutineScope,
) : SideEffect<Initialize> {
    override suspend fun handle(action: Initialize) {
        execute()
    }

    private suspend fun execute() {
        try {
            updateMyProfileUseCase(DataFetchStrategy.LOCAL_FIRST)
        } catch (e: CommonException) {
            eventDispatcher.handleEffect(ProfileEffect.ShowCommonError(e))
        }

        // This runs whether or not the load above failed. Because it is launched on the injected
        // scope, handle returns without waiting for collection.
        scope.launch {
            // stateIn turns the stream into a StateFlow inside scope. Collecting a StateFlow never
            // completes, so this coroutine lives until scope is cancelled.
            val state = myProfileRepository.state
                .stateIn(scope)

            state.collect(
                ProfileStateCollector(this@InitializeSideEffect)
            )
        }
    }
}
