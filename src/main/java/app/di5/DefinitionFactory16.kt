package app.di5

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pincode.data.EncryptedPinCodeStorage

/** Koin definition bodies, selected by [kind]. */
class DefinitionFactory16(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    // Only kind 16 is declared: the encrypted file the PIN code is kept in.
    override fun invoke(scope: Scope, params: ParametersHolder): Any = EncryptedPinCodeStorage(scope.androidContext(), scope.get(), scope.get())
}
