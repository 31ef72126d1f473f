/*
 * Exposes a Koin module for selection that declares no definitions.
 */
package ui.selection.args

import org.koin.core.module.Module
import org.koin.dsl.module

object SimpleSelectionArgsHolder {

    val selectionModule: Module = module {
    }

}
