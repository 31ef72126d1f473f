package app.di2

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.eula.NextStartStepUseCase
import app.menu.MenuIntent
import app.preferences.PreferenceStore
import app.store.EventChannel
import app.store.ObservableState
import app.ui.events.AboutState
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition bodies of app.di2.ModuleBlocks (menu and about scopes, root singletons); [kind]
 * selects what is built.
 */
class ScreenState(private val kind: Int) : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        // The menu's one-off intents (MenuFragment scope), also bound as EffectHandler.
        0 -> EventChannel<MenuIntent>()
        // The about screen's state starts from the scoped AboutState (app.di4.DefinitionFactory2 case 7).
        6 -> ObservableState(scope.get<AboutState>())
        // The preference store named PASSPHRASE_ENCRYPTED_PREFERENCES: encrypted like the pin code's
        // (pincode.data.EncryptedPinCodeStorage), it keeps the database passphrase.
        11 -> {
            val context = scope.androidContext()
            val masterKey = MasterKey.Builder(context)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()
            PreferenceStore(
                EncryptedSharedPreferences.create(
                    context,
                    "passphrase.crypto",
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
                )
            )
        }
        15 -> NextStartStepUseCase(scope.get(), scope.get())
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
