/*
 * Suspend function object whose call loads the owner's session repository.
 */
package app.deeplink

class InitializeSideEffectExecute3Lambda(private val owner: InitializeSideEffect) : suspend () -> Unit {
   override suspend operator fun invoke() {   
      owner.sessionRepository.load()
   }
}
