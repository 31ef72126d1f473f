package app.di.android

import app.di17.DependencyModule
import dsl.DefinitionFactory

val toolModule: DependencyModule = DefinitionFactory.module {
    single { TaggedFunctionFactory() }
    // Both side effects are bound as SideEffect; resolving that type alone does not say which one
    // is returned.
    single<SideEffect> { ErrorSideEffect(get()) }
    single {
        RecorderProviderFactory(androidContext(),get<CountDownScope>())
    }
    // factoryOf gives a new watcher on every resolve, unlike the singles around it.
    factoryOf(::LayerFontSizeWatcher)
    single<SideEffect> { ForegroundEventSideEffect(get()) }
    single<(CharSequence?) -> Spannable?> {
        SelectionListenerFactory()
    }
    single { SpannableProvider() }
}
