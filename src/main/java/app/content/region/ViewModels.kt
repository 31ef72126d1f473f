/*
 * Koin module that supplies RegionViewModel, built with no arguments through a viewModel
 * definition.
 */
package app.content.region

import app.region.ui.RegionViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

internal val viewModelModule: Module = module {

    viewModel {
        RegionViewModel()
    }

}
