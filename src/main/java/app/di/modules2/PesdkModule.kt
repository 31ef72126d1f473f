/*
 * Registers Koin singletons, each built on first request; the export request factory gets the
 * Android context and one dependency resolved by type.
 */
package app.di.modules2

import org.koin.core.module.Module as DependencyModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

val pesdkModule: DependencyModule = module {
    singleOf(::VideoPickerRequestBuilder)
    singleOf(::TextOverlayInitializer)
    single {
        VideoExportRequestFactory(
            androidContext(),
            get(),
        )
    }
    single { TrimRequest() }
    single { UriProvider(androidContext()) }
}
