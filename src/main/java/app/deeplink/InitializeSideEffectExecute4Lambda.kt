/*
 * Suspend function object whose call executes the owner's device info use case.
 */
package app.deeplink

class InitializeSideEffectExecute4Lambda(private val owner: InitializeSideEffect) : suspend () -> Unit {
   override suspend operator fun invoke() {   
      owner.deviceInfoUseCase.execute()
   }
}
