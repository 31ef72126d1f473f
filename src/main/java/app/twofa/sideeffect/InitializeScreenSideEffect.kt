/*
 * Sets up the two-factor screen. It reads the profile's two-factor flag, the PIN flag and whether
 * cards are bound, one after another. It then writes all three into the state in one update, with
 * a PinState derived from the first two. If any read throws a CommonException, the state is reset
 * to defaults and an Error event is sent.
 */
package app.twofa.sideeffect

import app.pin3.IsPinEnabledUseCase
import app.twofa.contract.InitializeScreenAction
import app.twofa.contract.BrateNexInfo
import app.twofa.contract.TwoFaEvent
import app.mvi.EffectHandler
import app.mvi.StateHolder
import twofa.domain.IsCardsBoundUseCase
import app.data.DataSource as MyProfileFeatureApi
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.twofa.controller.settings.PinState

internal class InitializeScreenSideEffect(
    private val stateObservable: StateHolder<BrateNexInfo>,
    private val isCardsBoundUseCase: IsCardsBoundUseCase,
    private val isPinEnabledUseCase: IsPinEnabledUseCase,
    private val eventDispatcher: EffectHandler<TwoFaEvent>,
    private val myProfileFeatureApi: MyProfileFeatureApi
) : SideEffect<InitializeScreenAction> {

    override suspend fun handle(action: InitializeScreenAction) {
        try {
            val isProfileEnabled =
                myProfileFeatureApi.isTwoFAEnabled() == true
            val isPinEnabled = isPinEnabledUseCase(null)
            val isCardsBound = isCardsBoundUseCase()
            // The update runs only after all three reads succeed. A failure in any of them leaves
            // the earlier state untouched until the catch resets it.
            stateObservable.update { state ->
                val pinState = when {
                    // PIN options are offered only when two-factor is enabled; otherwise
                    // the state is NoTwoFa whatever the PIN status.
                    !isPinEnabled && isProfileEnabled -> PinState.CreateAvailable
                    // For example, PIN enabled and profile two-factor enabled gives
                    // UpdateAvailable. PIN enabled with two-factor off falls through to NoTwoFa.
                    isPinEnabled && isProfileEnabled -> PinState.UpdateAvailable
                    else -> PinState.NoTwoFa
                }

                state.copy(
                    isCardsBound = isCardsBound,
                    isPinEnabled = isProfileEnabled,
                    pinState = pinState
                )
            }

        } catch (commonException: CommonException) {
            // The reset replaces the whole state with defaults before the error is sent, so no
            // partly loaded values remain.
            stateObservable.update { BrateNexInfo() }
            eventDispatcher.handleEffect(TwoFaEvent.Error(commonException))
        }
    }
}
