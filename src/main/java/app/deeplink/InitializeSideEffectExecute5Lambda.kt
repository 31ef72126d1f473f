/*
 * Suspend function object whose call invokes the owner's server settings use case.
 */
package app.deeplink

class InitializeSideEffectExecute5Lambda(private val owner: InitializeSideEffect) : suspend () -> Unit {
   override suspend operator fun invoke() {   
      owner.getServerSettingsUseCase.invoke()
   }
}
