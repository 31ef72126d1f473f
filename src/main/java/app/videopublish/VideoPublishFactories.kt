/*
 * Builds one of three video-publish objects, chosen by type. The objects are an initial observable
 * preview state, a create-challenge view model wired to a resolved store, and a marketing
 * agreement repository. Dependencies come from scoped.b calls given a class.
 */
package app.videopublish

import apiprocessor.ApiResultProcessor
import app.createchallenge.CreateChallengeState
import app.createchallenge.CreateChallengeViewModel
import app.store.ObservableState
import app.upload.mvi.SelectPreviewState
import app.session.Result
import marketing.agreement.MarketingAgreementApi
import marketing.agreement.MarketingAgreementRepositoryImpl
import udf.composite.StatefulStore
import udfandroid.CommonDataEventDispatcher
import udfandroid.LiveDataStateObservable

class VideoPublishFactories(val type: Int) : Function2<ye.a_2, ve.a_2, Any> {
    override fun invoke(scoped: ye.a_2, param: ve.a_2): Any {
        return when (type) {
            // The initial state id is Video and Preview joined with an underscore, giving
            // Video_Preview, and its result starts as Loading.
            0 -> ObservableState(SelectPreviewState(arrayOf("Video", "Preview").joinToString("_"), Result.Loading))
            1 -> {
                val store: StatefulStore = scoped.b(StatefulStore::class, null, null)
                // The same store instance is passed in and also supplies its stateObservable. The
                // cast throws ClassCastException if that observable is not a
                // LiveDataStateObservable.
                CreateChallengeViewModel(store, scoped.b(CommonDataEventDispatcher::class, null, null), store.stateObservable as LiveDataStateObservable<CreateChallengeState>)
            }
            else -> MarketingAgreementRepositoryImpl(scoped.b(MarketingAgreementApi::class, null, null), scoped.b(ApiResultProcessor::class, null, null))
        }
    }
}
