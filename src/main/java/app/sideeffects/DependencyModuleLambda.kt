/*
 * Bundles nine unrelated callbacks behind one function type, with the constructor's selector
 * choosing the branch on every call. Branches copy a screen state with new button or error values,
 * register anti-fraud definitions on a module, configure an alert builder, or only cast their
 * argument; a wrong argument type throws.
 */
package app.sideeffects

import G9.w_2
import Ge.x_2
import Hn.AddPhoneState
import app.alerts.AlertDialogFragment
import app.alerts.CommonDialogContent
import app.di.core.BeanDefinition
import app.di.factory.SingleFactory
import app.di.qualifier.QualifierFactory
import app.di17.DependencyModule
import app.di3.ModuleDefinition2
import app.di3.ModuleDefinitionFactory
import app.di4.DefinitionProvider
import app.scope2.ScopeRegistry
import app.values.SecondaryFallback
import kotlin.reflect.KClass
import org.koin.core.definition.Kind
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import u0.r_2
import us.calrivo.ui.entity.button.ButtonState
import us.calrivo.videofeed.controller.store.VideosFeedState

class DependencyModuleLambda(val selector: Int) : (Any?) -> Any? {

   override fun invoke(it: Any?): Any? {
      return when (selector) {
         // Copies the add-phone state with confirm and skip both ACTIVE; all other fields are
         // kept.
         0 -> (it as AddPhoneState).copy(confirmButtonState = ButtonState.ACTIVE, skipButtonState = ButtonState.ACTIVE)
         1 -> (it as DependencyModule).run {
            val boundQualifier = QualifierFactory.named("AntiFraudOkHttpClient")
            val qualifier = ScopeRegistry.rootQualifier
            val highPrevious = Kind.Singleton
            val boundScope = emptyList<KClass<*>>()
            val okHttpRef = OkHttpClient::class
            val factory = ModuleDefinitionFactory(4)
            val beanDefinition = BeanDefinition(qualifier, okHttpRef, boundQualifier, factory, highPrevious, boundScope)
            val single = SingleFactory(beanDefinition)
            registerFactory(single)
            // registerScope runs only for a root module; the same guard follows each of the three
            // registrations, all of Singleton kind in the root qualifier.
            if (isRoot) registerScope(single)
            val name = QualifierFactory.named("AntiFraudRetrofit")
            val secondaryTypes = x_2::class
            val previousBinding = DefinitionProvider(4)
            val beanDefinition1 = BeanDefinition(qualifier, secondaryTypes, name, previousBinding, highPrevious, boundScope)
            val singleRetrofit = SingleFactory(beanDefinition1)
            registerFactory(singleRetrofit)
            if (isRoot) registerScope(singleRetrofit)
            val qualifier1 = QualifierFactory.named("AntiFraudInterceptor")
            val beanDefinition2 = BeanDefinition(qualifier, Interceptor::class, qualifier1, ModuleDefinition2(6), highPrevious, boundScope)
            val single2 = SingleFactory(beanDefinition2)
            registerFactory(single2)
            if (isRoot) registerScope(single2)
            Unit
         }
         // Returns SecondaryFallback.DEFAULT whatever the string is, null included.
         2 -> (it as String?).let { SecondaryFallback.DEFAULT }
         // Branch 3 accepts null because its cast is nullable; branches 4 and 5 cast to non-null
         // String, so a null throws there.
         3 -> (it as Throwable?).let { Unit }
         4 -> (it as String).let { Unit }
         5 -> (it as String).let { Unit }
         6 -> (it as r_2).let {
            // The r_2 argument is unused past the cast; the result is whatever u0.c_2 returns for
            // w_2.a(3).
            val span = w_2.a(3)
            u0.c_2(span)
         }
         7 -> (it as VideosFeedState).copy(error = VideosFeedState.VideoStateError.NotFound)
         else -> (it as AlertDialogFragment.Builder).apply {
            setTitleRes(R.string.subscribe_popup_here_title)
            setTextLink(app.profile3_generated.R.string.subscribe_popup_price_url)
            addButtonRes(R.string.subscribe_popup_here_subscribe_button, CommonDialogContent())
         }.let { Unit }
      }
   }
}
