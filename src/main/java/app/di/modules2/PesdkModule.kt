package app.di.modules2

import app.di17.DependencyModule
import dsl.DefinitionFactory

val pesdkModule: DependencyModule = DefinitionFactory.module {
    singleOf(::VideoPickerRequestBuilder)
    singleOf(::TextOverlayInitializer)
    // Built with the application context plus one resolved dependency.
    single {
        VideoExportRequestFactory(
            androidContext(),
            get(),
        )
    }
    single { TrimRequest() }
    single { UriProvider(androidContext()) }
}
