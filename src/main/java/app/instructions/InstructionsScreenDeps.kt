/*
 * Bundles the star-typed store and context holder that InstructionsScreenContent uses.
 */
package app.instructions

import app.store.JetpackStatefulStore

class InstructionsScreenDeps(
  val store: JetpackStatefulStore<*, *, *>,
  val instructionFactory: AppContextHolder
)
