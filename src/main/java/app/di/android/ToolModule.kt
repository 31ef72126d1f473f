package app.di.android

import org.koin.core.module.Module as DependencyModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
import org.koin.core.qualifier.named

val toolModule: DependencyModule = module {
    single { TaggedFunctionFactory() }
    // Both side effects are bound as SideEffect; the error one carries its own qualifier so
    // the two bindings stay apart.
    single<SideEffect>(named("errorSideEffect")) { ErrorSideEffect(get()) }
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
