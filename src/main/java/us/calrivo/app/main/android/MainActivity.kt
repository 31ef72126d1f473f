/*
 * Hosts the app's navigation host and turns the ways into the app into view-model actions or
 * NavController calls: tab presses, launch and new intents, notification extras, link events and
 * raw deep-link URIs. Deep-link URIs are matched against LinkEntity.entries, first against entries
 * without path parameters and then against those with them, and the first match becomes a
 * NavigationDestination, or None. Sign-in requests share one AuthActivity launch through
 * pendingAuthRequests, guarded by the activity's own lock. onCreate must run first, because it
 * sets binding, the content view and the navigation graph loading that findNavController, the
 * snackbar methods and onStart depend on.
 */
package us.calrivo.app.main.android

import app.alerts.HomeDestination
import app.alerts.Listener
import app.alerts.Presenter
import app.alerts.SnackbarShower
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.WindowCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import org.koin.androidx.scope.ScopeActivity
import androidx.activity.result.contract.ActivityResultContracts
import app.ui.binding.FragmentHostBinding
import deeplink.Clock
import deeplink.DeepLinkCallback
import deeplink.DeepLinkTarget
import app.screens.ParameterMatcher
import navigation2.ActionGlobalAddEmail
import navigation2.ActionGlobalEnableTwoFaByEmail
import app.extensions.ApplyBottomInsets
import app.extensions.showStringRes
import app.extensions.applyInsets
import app.extensions.navigatePopSafely
import app.extensions.navigateSafely
import kotlinx.coroutines.launch
import app.link.LinkDataEntity
import linkopener.ProfileRepository
import ui.state.LoadingStateHolder
import app.main2.AuthRequest
import app.main2.CardsListViewRequest
import app.main2.HandleSharedVideo
import app.main2.LinkViewRequest
import app.main2.MainViewModel
import app.main2.ProcessDeeplink
import app.main2.ProcessCdpTrackLinks
import app.main2.PlusClick
import app.main2.SelectedTabBarItemChanged
import app.main2.Start
import app.main2.TermsOfUseRequest
import app.main2.SuccessRegistration
import app.navigation.RegistrationNavigator
import app.main.BottomBarFragmentCallbacks
import app.main.loadNavGraphCoroutine
import app.message.MessageDispatcher
import app.torviren.NavigationSetupCallback
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import permissions.PermissionCallback
import usecase.PushSettingsUpdater
import app.dispatch2.CallbackAdapter
import us.calrivo.auth.AuthActivity
import us.calrivo.coreui.AuthProvider
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.coreui.compose.uicomponents.tabbar.TabBarItem
import us.calrivo.entity.navigation.LinkEntity
import us.calrivo.entity.navigation.NavigationDestination
import us.calrivo.entity.verification.VerificationMethod
import twofa.ui.VerificationMethodListener
import kotlin.LazyThreadSafetyMode
import us.calrivo.app.R
import androidx.navigation.NavController

class MainActivity : ScopeActivity(0), AuthProvider, Presenter, SnackbarShower, Listener, VerificationMethodListener, RegistrationNavigator,
    auth.AuthView {

    lateinit var binding: FragmentHostBinding
    val viewModel: MainViewModel by viewModel()

    companion object {
        // Walks from destination up through its parents and reports whether it or any ancestor has
        // the given id; a null destination gives false, because null?.id never equals an Int.
        fun hasDestinationInHierarchy(destination: NavDestination?, id: Int): Boolean {
            var current: NavDestination? = destination
            while (current != null && current.id != id) {
                current = current.parent
            }
            return current?.id == id
        }
    }

    /**
     * Injected dependencies resolve on first access, not at construction, and the synchronized
     * lazy mode makes each one resolve once even across threads.
     */
    val deepLinkResolver: ParameterMatcher by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    val authManager : ProfileRepository by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    val sessionStore : BottomBarFragmentCallbacks by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED )
    /**
     * Resolved through NotificationParserProvider from the activity's own Koin scope rather than
     * by inject, on first use in handleIntent.
     */
    val notificationParser : Clock by lazy(LazyThreadSafetyMode.SYNCHRONIZED, NotificationParserProvider(scope))
    val uiEvents : DeepLinkCallback by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    val settingsRepository : MessageDispatcher by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    val featureFlags: LoadingStateHolder by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    val linkRouter: PushSettingsUpdater by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED )

    /**
     * The tabs this activity offers; handleNavigation maps each of them to a screen or, for
     * CREATE, to PlusClick.
     */
    val tabBarItems : List<TabBarItem> =
        listOf(
            TabBarItem.FEED,
            TabBarItem.CREATE,
            TabBarItem.DISCOVER,
            TabBarItem.ACTIVITY,
            TabBarItem.PROFILE
        )

    /**
     * Both launchers are registered during construction, which the activity-result API requires
     * before the activity reaches STARTED; results go to CallbackAdapter and PermissionCallback
     * built with this activity.
     */
    val authLauncher : ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CallbackAdapter(this))
    val permissionLauncher : ActivityResultLauncher<Array<String>> = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), PermissionCallback(this))

    /**
     * Callbacks waiting on one AuthActivity run. A launch happens only while the list is empty, so
     * it must be emptied after a result for a later request to open the screen again. Guarded by
     * the activity's monitor in requestAuthorization and in NavigationEventHandler.
     */
    val pendingAuthRequests = mutableListOf<PendingAuthRequest>()

    /**
     * Pairs the two outcomes of one sign-in request; the constructor takes the cancel callback
     * first, the reverse of requestAuthorization's parameter order.
     */
    class PendingAuthRequest(
        val onAuthCanceled: Function0<Unit>,
        val onAuthSuccess: Function1<AuthProvider.AuthType, Unit>
    )

    /**
     * Turns a URI into a NavigationDestination in two passes and hands it to openDestination.
     * Entities are tried in LinkEntity.entries order and the first match wins; if neither pass
     * matches, the result is NavigationDestination.None.
     */
    fun handleDeepLinkUri(uri: Uri) {
        val resolver = deepLinkResolver
        val entries = LinkEntity.entries
        val topLevelMatch = if (uri.isHierarchical) {
            // Every query parameter is kept, and a missing value is stored as an empty string;
            // extra parameters do not stop a match, only absent required ones do.
            val queryParams =
                uri.queryParameterNames.associateWith { uri.getQueryParameter(it) ?: "" }
            // First pass: only entities with no path parameters, matched by exact equality of the
            // URI's path segments with the entity's split path.
            entries.filter { it.pathParams.isEmpty() }.firstNotNullOfOrNull { entity ->
                if (uri.pathSegments != ParameterMatcher.splitPathSegments(entity.path) || !uri.queryParameterNames.containsAll(
                        entity.requiredQueryParams
                    )
                ) null
                else entity.createDeepLink(
                    LinkDataEntity(emptyList(), LinkedHashMap(queryParams))
                )
            }
        } else {
            // A non-hierarchical URI is logged here and again in the second pass, and ends as
            // None.
            resolver.errorLog.logMessage("Deeplink Uri is not hierarchical: $uri")
            null
        }

        val destination = topLevelMatch ?: run {
            val sub = if (uri.isHierarchical) {
                val entriesWithParams = entries.filter { it.pathParams.isNotEmpty() }
                val queryParams =
                    uri.queryParameterNames.associateWith { uri.getQueryParameter(it) ?: "" }
                // A segment starting with "alias:" carries the parameter value in place of a path parameter
                val hasAlias = uri.pathSegments.any { it.startsWith("alias:") }
                // URIs with an alias segment are compared only with entities whose path starts
                // with the alias prefix, and plain URIs only with the others.
                entriesWithParams.filter { hasAlias == it.path.startsWith("alias:") }.firstNotNullOfOrNull { entity ->
                    val entitySegments = ParameterMatcher.splitPathSegments(entity.path)
                    val match = if (hasAlias) {
                        // Alias match: the segment counts must agree, then the alias segment
                        // supplies the single parameter value and every other position must be
                        // equal. Example: URI [alias:bob, v] against an entity that splits into
                        // [s0, v] gives aliasIndex 0, params [bob], and [v] equals [v], so it
                        // matches.
                        if (entitySegments.size == uri.pathSegments.size) {
                            val aliasIndex = uri.pathSegments.indexOfFirst { it.startsWith("alias:") }
                            if (aliasIndex == -1) {
                                ParameterMatcher.MatchResult(emptyList(), false)
                            } else {
                                val alias = uri.pathSegments[aliasIndex].removePrefix("alias:")
                                val segments = uri.pathSegments.toMutableList()
                                segments[aliasIndex] = entity.pathParams.first()
                                val segmentsWithoutAlias =
                                    segments.filterIndexed { index, _ -> index != aliasIndex }
                                val entitySegmentsWithoutAlias =
                                    entitySegments.filterIndexed { index, _ -> index != aliasIndex }
                                ParameterMatcher.MatchResult(
                                    listOf(alias),
                                    segmentsWithoutAlias == entitySegmentsWithoutAlias
                                )
                            }
                        } else {
                            ParameterMatcher.MatchResult(emptyList(), false)
                        }
                    } else if (entitySegments.size != uri.pathSegments.size) {
                        ParameterMatcher.MatchResult(emptyList(), false)
                    } else {
                        // Plain match: each parameter's position in the entity segments picks the
                        // value at the same URI position, and the remaining static segments must
                        // be equal. Example: entity [a, P, b] with pathParams [P] and URI [a, 42,
                        // b] gives paramIndices [1], params [42], and static [a, b] on both sides.
                        // Each path parameter must appear verbatim as an entity segment for
                        // indexOf to find it.
                        val paramIndices = entity.pathParams.map { param -> entitySegments.indexOf(param) }
                        val paramValues = paramIndices.map { uri.pathSegments[it] }
                        val staticEntitySegments =
                            entitySegments.filter { segment -> entity.pathParams.none { it == segment } }
                        val staticUriSegments =
                            uri.pathSegments.filterIndexed { index, _ -> index !in paramIndices }
                        ParameterMatcher.MatchResult(paramValues, staticUriSegments == staticEntitySegments)
                    }
                    // Required query parameters are checked only after the path matches; the
                    // parameter values are passed in path order.
                    if (match.isMatch && uri.queryParameterNames.containsAll(entity.requiredQueryParams))
                        entity.createDeepLink(LinkDataEntity(match.params, LinkedHashMap(queryParams)))
                    else null
                }
            } else {
                resolver.errorLog.logMessage("Deeplink Uri is not hierarchical: $uri")
                null
            }
            // None is still dispatched, so the view model also receives unmatched links.
            sub ?: NavigationDestination.None
        }

        openDestination(destination)
    }

    /**
     * Needs the content view set in onCreate; the cast fails if the container holds anything other
     * than a NavHostFragment.
     */
    fun findNavController(): NavController =
        (supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment).navController

    /**
     * A tab press: CREATE asks for the creation choice and keeps the selected tab; any other tab
     * becomes the selected one and its screen opens.
     */
    fun handleNavigation(item: TabBarItem) {
        val destinationId = when (item) {
            TabBarItem.CREATE -> {
                viewModel.dispatch(PlusClick)
                return
            }
            TabBarItem.FEED -> R.id.VideoFeedFragment
            TabBarItem.DISCOVER -> R.id.discoverScreen
            TabBarItem.ACTIVITY -> R.id.activityFragment
            TabBarItem.PROFILE -> R.id.profileScreen
            // Not among tabBarItems, so never pressed here.
            TabBarItem.NFT, TabBarItem.WALLET -> return
        }
        viewModel.dispatch(SelectedTabBarItemChanged(item))
        findNavController().navigateSafely(destinationId)
    }

    /**
     * Destinations from deep links, notifications and intent actions go to the view model as
     * ProcessDeeplink instead of straight to the NavController.
     */
    fun openDestination(destination: NavigationDestination) {
        viewModel.dispatch(ProcessDeeplink(destination))
    }

    fun handleIntent(intent: Intent) {
        // Each recognised action is handled and returns, so notification extras are parsed only
        // for other actions, a null action included. The id and link extras are required, and a
        // missing one throws at the !!.
        when (intent.action) {
            "AUTHORIZATION_REQUEST" -> {
                viewModel.dispatch(AuthRequest)
                return
            }
            "action_open_user" -> {
                openDestination(NavigationDestination.Profile(intent.extras?.getString("id")!!))
                return
            }
            "action_open_media" -> {
                openDestination(NavigationDestination.Video(intent.getStringExtra("id")!!))
                return
            }
            "action_open_challenge" -> {
                openDestination(NavigationDestination.Challenge(intent.getStringExtra("id")!!))
                return
            }
            "open_link" -> {
                viewModel.dispatch(LinkViewRequest(intent.extras?.getString("link")!!))
                return
            }
            "action_open_terms_of_use" -> {
                viewModel.dispatch(TermsOfUseRequest)
                return
            }
            "action_open_cards_list" -> {
                viewModel.dispatch(CardsListViewRequest)
                return
            }
            Intent.ACTION_VIEW -> {
                intent.data?.let { uri -> handleDeepLinkUri(uri) }
                return
            }
            Intent.ACTION_SEND -> {
                // A stream extra that is absent or is not a Uri is ignored.
                val parcelableExtra = intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri
                if (parcelableExtra != null) {
                    viewModel.dispatch(HandleSharedVideo(parcelableExtra.toString()))
                }
                return
            }
        }

        // NoTarget opens the cards list, and a null parse result does nothing.
        intent.extras?.let { extras ->
            notificationParser.parse(extras).also { dest ->
                when (dest) {
                    DeepLinkTarget.NoTarget -> viewModel.dispatch(CardsListViewRequest)
                    is DeepLinkTarget.Challenge -> openDestination(NavigationDestination.Challenge(dest.id))
                    is DeepLinkTarget.Video -> openDestination(NavigationDestination.Video(dest.id))
                    is DeepLinkTarget.User -> openDestination(NavigationDestination.Profile(dest.id))
                    null -> Unit
                }
            }
        }
    }

    /**
     * Called from TabBarStateHandler the first time the store reports initialized: it queues CDP
     * track links, starts consuming link events for the activity's lifecycle, and handles the
     * launch intent.
     */
    override fun onEvent() {
        viewModel.dispatch(ProcessCdpTrackLinks)
        uiEvents.subscribe({ handleDeepLinkUri(Uri.parse(it)) }, lifecycleScope)
        intent?.let { i ->
            handleIntent(i)
            // An empty Intent has no action and no extras, so a later handleIntent on it does
            // nothing.
            setIntent(Intent())
        }
    }

    override fun start() {
        findNavController().navigatePopSafely()
    }

    override fun attach(tab: HomeDestination) {
        when (tab) {
            HomeDestination.Feed -> findNavController().navigateSafely(R.id.action_feed)
            // This version holds no branch-check screen.
            HomeDestination.BranchCheck -> Unit
        }
    }

    // The profile settings screen's log-out network error.
    override fun showMessage(message: auth.AuthView.AuthMessage) {
        // binding is set only in onCreate, so a message that arrives earlier is dropped.
        if (::binding.isInitialized) com.google.android.material.snackbar.Snackbar.make(binding.root, message.text, com.google.android.material.snackbar.Snackbar.LENGTH_SHORT).show()
    }

    override fun showSnackbar(stringId: Int, anchor: View?, container: View?, type: SnackbarType) {
        if (!::binding.isInitialized) return
        val targetAnchor = anchor ?: binding.root
        // The compose view is used as the container only while it is visible; otherwise null is
        // passed and the choice is left to showStringRes.
        val targetContainer = container ?: binding.composeView.takeIf { it.isVisible }
        targetAnchor.showStringRes(stringId, targetContainer, type)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that every view created from here on uses it.
        setTheme(us.calrivo.coreui.R.style.Theme_Starcloudia)
        super.onCreate(savedInstanceState)

        FragmentHostBinding.inflate(layoutInflater).let { newBinding ->
            binding = newBinding
            // Insets go to the compose view because the decor no longer fits system windows below,
            // so content draws under the system bars.
            newBinding.composeView.applyInsets(true, ApplyBottomInsets(0, true))
            setContentView(newBinding.root)

            window.apply {
                // Keeps the screen on for as long as this activity's window is showing.
                addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                WindowCompat.setDecorFitsSystemWindows(this, false)
            }

            val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
            fragment.navController.let { navController ->
                val navigationSetup = NavigationSetupCallback(this, savedInstanceState, navController, 1)
                // The graph loads in lifecycleScope, so the work is cancelled with the activity;
                // savedInstanceState is passed to the setup callback.
                lifecycleScope.launch { loadNavGraphCoroutine(navController, navigationSetup) }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the loading flag that NavigationEventHandler checks before opening banners;
        // runCatching stops a failing resolve or write from breaking destruction.
        runCatching { featureFlags.loadingState.value = false }
    }

    @SuppressLint("UnsafeIntentLaunch")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An intent whose data host equals the package_name string restarts the activity in a new,
        // cleared task and then ends this process; any other intent goes to handleIntent.
        intent.takeIf { it.data?.host == getString(R.string.package_name) }?.let {
            it.apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(this)
            }
            finish()
            Runtime.getRuntime().exit(0)
        } ?: handleIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        // Before the graph is set, currentDestination is null and Start(false) is sent.
        val currentDestId = findNavController().currentDestination?.id
        // Tells the view model whether the banner screen (feedFragment) is showing at start.
        viewModel.dispatch(Start(currentDestId == R.id.feedFragment))
    }

    override fun stop() {
        // Opens discover, then repeats onEvent's link subscription and intent handling, without
        // the CDP dispatch.
        findNavController().navigateSafely(ActionOnlyNavDirections(R.id.action_open_discover))
        uiEvents.subscribe({ handleDeepLinkUri(Uri.parse(it)) }, lifecycleScope)
        // Like onEvent, the intent is cleared once handled so it is not processed twice.
        intent?.let { i ->
            handleIntent(i)
            setIntent(Intent())
        }
    }

    // A sign-in that ended as a new registration continues on the main screen's registration path.
    override fun openRegistration() {
        viewModel.dispatch(SuccessRegistration)
    }

    override fun onMethodSelected(method: VerificationMethod) {
        // The when is the argument, so returning from one of its branches leaves the whole method
        // before navigateSafely runs.
        findNavController().navigateSafely(
            when (method) {
                VerificationMethod.Email -> ActionGlobalEnableTwoFaByEmail(true)
                VerificationMethod.EmailCreation -> ActionGlobalAddEmail(true, true)
                // The two-factor choice on this screen offers email only.
                VerificationMethod.Phone -> return
            }
        )
    }

    @Synchronized
    override fun requestAuthorization(onAuthSuccess: (AuthProvider.AuthType) -> Unit, onAuthCanceled: () -> Unit) {
        if (pendingAuthRequests.isEmpty()) {
            authLauncher.launch(Intent(this, AuthActivity::class.java))
        }
        pendingAuthRequests.add(PendingAuthRequest(onAuthCanceled, onAuthSuccess))
    }
}
