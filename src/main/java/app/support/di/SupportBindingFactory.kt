/*
 * A Koin definition factory whose selector picks the result: 0 builds the support store, and any
 * other value returns the captured value as an Application.
 */
package app.support.di

import android.app.Application
import app.store.buildStore as jetpackStoreBuilder
import app.support.SupportAction
import app.support.SupportEffect
import app.support.SupportState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class SupportBindingFactory(private val selector:Int,private val qualifier:Any?):(Scope,ParametersHolder)->Any {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        when(selector){
            0-> (qualifier as Qualifier).run {
                // The definition block gets the scope and qualifier so it can wire state, events
                // and side effects while the store is being built.
                return jetpackStoreBuilder<SupportAction, SupportState, SupportEffect>(SupportDefinitionBlock(scope,0,this))
            }
            else -> {
                // A captured value that is not an Application throws ClassCastException here.
                return qualifier as Application
            }
        }
    }
}
