package app.instructions

import model.InstructionsAction
import model.InstructionsEffect
import model.InstructionsState
import store.ChallengeStore

/**
 * Everything the instructions screen content needs, passed in through the constructor.
 */
class InstructionsScreenDeps(
  val store: ChallengeStore<InstructionsAction, InstructionsState, InstructionsEffect>,
  val instructionFactory: InstructionViewModelFactory
)
