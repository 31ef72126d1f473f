/*
 * Suspend function object whose call initializes the owner's API settings repository.
 */
package app.deeplink

class InitializeSideEffectExecute2Lambda(private val owner: InitializeSideEffect) : suspend () -> Unit {
   override suspend operator fun invoke() {   
      owner.apiSettingsRepository.initialize()
   }
}
