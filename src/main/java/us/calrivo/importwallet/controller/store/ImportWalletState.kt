/*
 * Screen state for importing a wallet: the mnemonic word-count flag, the current error and the
 * input field state.
 */
package us.calrivo.importwallet.controller.store

import e01.ScreenState
import k01.TextInput

data class ImportWalletState(
    val isMnemonicHas12Words: Boolean,
    val importWalletErrorState: ImportWalletErrorState,
    val inputState: TextInput.State,
    override val screenName: String
) : ScreenState {
    /**
     * NONE marks the absence of any import error.
     */
    enum class ImportWalletErrorState {
        NONE,
        INVALID_MNEMONIC,
        ATTACHED_TO_OTHER_USER
    }
}
