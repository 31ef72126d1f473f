package app.onboarding

import U0.a_2
import app.alerts.AlertDialogFragment
import app.alerts.CommonDialogContent
import app.di10.VideoDirProvider
import app.main2.MainStoreState
import app.main2.SelectedTabBarItemChanged
import app.onboarding2.OnBoardingIntent
import app.session.Result
import app.store.StoreLambda
import app.ui.binding.FilterTabsBinding
import c.r_2
import challenges.ChallengesAction
import challenges.ChallengesState
import content.region.ContentRegionState
import deleteaccount.DeleteAccountItems
import deleteaccount.DeleteButtonItem
import t0.A_2
import us.calrivo.app.discover.view.DiscoverFragment
import us.calrivo.app.onboarding.challenge.create.android.OnBoardingChallengeCreateFragment
import us.calrivo.app.twofa.password.create.TwoFACreatePasswordFragment
import us.calrivo.entity.exceptions.CommonException

/**
 * Selects behaviour by action; arg and obj must have the types the chosen branch casts to, or a
 * ClassCastException is thrown.
 */
class ActionLambda(private val action: Int, private val obj: Any) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        // Any action outside 0 to 5 falls to the last branch, so an unexpected code is read as a
        // tab change.
        when (action) {
            0 -> {
                var callback = arg as r_2
                var challengeCreateFragment = obj as OnBoardingChallengeCreateFragment
                // The cast arg is never used; only the fragment's dispatch matters.
                challengeCreateFragment.viewModel.dispatch(OnBoardingIntent.NextIntent)
                return Unit
            }
            1 -> {
                var challengesState = arg as ChallengesState
                var challengesAction = obj as ChallengesAction.Initialize
                var challengeSource = challengesAction.source
                // Returns a new state; the incoming one is not changed.
                return challengesState.copy(challengeSource)
            }
            2 -> {
                var filterTabsBinding = arg as FilterTabsBinding
                var discoverFragment = obj as DiscoverFragment
                // Adapters and helpers are detached and the fields nulled so nothing keeps the
                // fragment's views after they go away.
                filterTabsBinding.pager.adapter = null
                filterTabsBinding.recycler.adapter = null
                discoverFragment.tabMediator?.b()
                discoverFragment.tabMediator = null
                discoverFragment.recyclerHelper?.a(null)
                discoverFragment.recyclerHelper = null
                return Unit
            }
            3 -> {
                var lazyListScope = arg as A_2
                var storeLambda = obj as StoreLambda
                // The plain items go in first, so the delete button is added after them.
                lazyListScope.e(null, null, DeleteAccountItems.itemContent)
                var deleteButtonItem = DeleteButtonItem(storeLambda)
                lazyListScope.e(
                    null,
                    null,
                    a_2(430729589, true, deleteButtonItem)
                )
                return Unit
            }
            4 -> {
                var builder = arg as AlertDialogFragment.Builder
                var createPasswordFragment = obj as TwoFACreatePasswordFragment
                // Numeric ids are used as given; the button added last carries the fragment
                // through VideoDirProvider.
                builder.setTitle(2131953053)
                builder.setTextLink(2131953050)
                builder.addButton(2131953051, CommonDialogContent())
                builder.addButton(
                    2131953052,
                    VideoDirProvider(1, createPasswordFragment)
                )
                return Unit
            }
            5 -> {
                var contentRegionState = arg as ContentRegionState
                var commonException = obj as CommonException
                // Replaces the state's result with an error wrapping obj.
                return contentRegionState.copy(Result.Error(commonException))
            }
            else -> {
                var mainStoreState = arg as MainStoreState
                return mainStoreState.copy(selectedTabBarItem = (obj as SelectedTabBarItemChanged).selectedItem)
            }
        }
    }
}
