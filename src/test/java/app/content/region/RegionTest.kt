/*
 * Starts the program's Koin graph before each test and runs its real bindings against the test
 * server, with no binding made by the test itself. The tests check the server's record of
 * requests, using sent() to parse the JSON bodies posted to a URL suffix. They cover the install
 * ids on the session request, sending device info only when it changes, the region worker that
 * waits for a connection, and the region screen's store resolved in a RegionViewModel scope.
 */
package app.content.region

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.contract.Messenger
import app.mvi.Action
import app.mvi.UiEffect
import app.mvi.UiState2
import app.prefs2.InstanceIdPreference
import app.region.RegionEntity
import app.region.SetRegionWorkArgs
import app.region.ui.RegionViewModel
import app.region2.RegionFilter
import app.deferredwork.DeferredWorker
import app.repository.api.ActionHandler
import app.repository.api.DataLoader
import app.session.Result
import app.session.SessionEntity
import app.store.JetpackStatefulStore
import content.region.ContentRegionDialogAction
import content.region.ContentRegionState
import content.region.InitializeAction
import content.region.SearchAction
import content.region.SetRegionAction
import device.DeviceChange
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.AppServerStandIn
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.idleUntil
import us.calrivo.content.region.controller.settings.ContentRegionAction

/**
 * The region and the install ids as the program's start binds them (app/content/region/ModuleConfigurator cases 0
 * and 2, listed in app/di/MainModules.kt), against the server stand-in: nothing is bound by the test.
 */
class RegionTest : ProgramTest() {

    /**
     * Kept from the program set up by ProgramTest, used for the system services and the install id
     * lookup.
     */
    private val app = program.app
    /**
     * A getter, so each use reads the Koin that startTheProgram started rather than one captured
     * when the class is built.
     */
    private val koin get() = GlobalContext.get()

    @Before
    fun startTheProgram() {
        program.startKoin()
    }

    /**
     * Matches by URL ending, so "v3/auth/session" does not pick up "v3/auth/session/device";
     * bodies are parsed in request order.
     */
    private fun sent(path: String) = server.requests.filter { it.url.endsWith(path) }
        .map { Json.parseToJsonElement(it.body).jsonObject }

    @Test
    fun theSessionRequestSendsTheInstallIdsAndKeepsTheDrmId() = runBlocking {
        // Loaded twice so the destructuring below finds two session requests to compare.
        val session = koin.get<DataLoader>().load()
        assertTrue(session.accessToken.isNotEmpty())
        koin.get<DataLoader>().load()
        val (first, second) = sent("v3/auth/session")
        // The MediaDrm id is computed once and kept in the preferences; the AppsFlyer id is the SDK's.
        val drmId = koin.get<InstanceIdPreference>().prefs.getString("DRM_ID", null)
        // Both requests carry the same stored DRM_ID, so the id stays the same across session
        // loads.
        assertEquals(drmId, first["installation_token"]!!.jsonPrimitive.content)
        assertEquals(drmId, second["installation_token"]!!.jsonPrimitive.content)
        assertEquals(com.appsflyer.AppsFlyerLib.getInstance().getAppsFlyerUID(app), first["appsflyer_id"]!!.jsonPrimitive.content)
    }

    @Test
    fun theDeviceInfoIsSentOnlyWhenItChanged() = runBlocking {
        val messenger = koin.get<Messenger>()
        // The first check for a session id reports a change and carries the device info that
        // dispatchEvent then sends.
        val change = messenger.dispatchText("session-1") as DeviceChange.Changed
        messenger.dispatchEvent(change.deviceInfo)
        // single(): sending the event produced exactly one device request.
        val body = sent("v3/auth/session/device").single()
        // The id sent equals what the binding with that qualifier returns.
        assertEquals(koin.get<app.api2.SuspendCall>(named("APPSFLYER_INSTALL_ID")).execute(), body["appsflyer_id"]!!.jsonPrimitive.content)
        // Stored once sent: the same device info is not sent again.
        assertEquals(DeviceChange.Unchanged, messenger.dispatchText("session-1"))
        // A different session id counts as a change again.
        assertTrue(messenger.dispatchText("session-2") is DeviceChange.Changed)
    }

    @Test
    fun theFeedCardsRegionChoiceIsSentByItsWorker() {
        // WorkManager must run before the worker is started so its queued work can execute.
        program.startWorkManager()
        // The feed's side effect runs the holder's worker (app.region2.DeferredWorkHolder, internal to the app).
        val holder: Any = koin.get(Class.forName("app.region2.DeferredWorkHolder").kotlin)
        val work = holder.javaClass.getMethod("getSetRegionDeferredWork").invoke(holder) as DeferredWorker
        runBlocking { work.run(SetRegionWorkArgs(regionId = "us")) }
        // The work waits for a connection; the device comes online.
        val network = ShadowNetwork.newInstance(1)
        val online = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // Waits up to 10 s, checking every 20 ms, for the work to register a network callback; if
        // none registers in time, none is notified and the wait below times out.
        val deadline = System.currentTimeMillis() + 10_000
        while (connectivity.networkCallbacks.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        // Each registered callback hears that the network is available and has internet.
        connectivity.networkCallbacks.forEach {
            it.onAvailable(network)
            it.onCapabilitiesChanged(network, online)
        }
        idleUntil { sent("v3/feed/set_region_v1").isNotEmpty() }
        // One request, carrying the region id that was passed to the work.
        assertEquals("us", sent("v3/feed/set_region_v1").single()["id"]!!.jsonPrimitive.content)
    }

    @Test
    fun theRegionScreenLoadsFiltersAndSetsTheRegion() = runBlocking {
        // Signed in: the app's light client sends the stored session, so the server accepts the choice.
        server.users["u1"] = AppServerStandIn.User("u1", "alice", "Alice", null)
        val token = server.signIn("u1")
        // Stores the session, so the app's client sends this token with the region request.
        koin.get<ActionHandler>().process(SessionEntity(token, "refresh-1", "u1"))
        // The scope named by RegionViewModel provides the store the region screen uses.
        val scope = koin.createScope("region", named<RegionViewModel>())
        val store = scope.get<JetpackStatefulStore<Action, UiState2, UiEffect>>()
        store.handleAction(InitializeAction(ContentRegionAction.Initialize.Screen.Feed))
        // Initialize has finished loading when handleAction returns, so the state is read directly
        // as Success.
        val loaded = store.stateObservable.state as ContentRegionState
        val regions = (loaded.loadingState as Result.Success).content
        // Both regions, in the order the server lists them.
        assertEquals(listOf("Global", "United States"), regions.map { it.name })

        // The search keeps the regions whose name holds the text.
        store.handleAction(SearchAction("unit"))
        assertEquals(listOf("United States"), (store.stateObservable.state as ContentRegionState).regionsToShow.map { it.name })

        store.handleAction(SetRegionAction(RegionEntity("us", "United States", false)))
        assertEquals("us", sent("v3/feed/set_region_v1").single()["id"]!!.jsonPrimitive.content)
        assertEquals("Bearer $token", server.requests.last { it.url.endsWith("v3/feed/set_region_v1") }.getHeader("Authorization"))
        // The server itself stored the choice for u1, not just received it.
        assertEquals("us", server.users["u1"]!!.regionId)
        // After a successful choice the store emits one event, CloseWithResultAction, within 5 s.
        assertEquals(ContentRegionDialogAction.CloseWithResultAction, withTimeout(5_000) { store.eventDispatcher.flow.first() })
    }

    @Test
    fun aSearchBeforeTheRegionsLoadedShowsTheCommonError_theSelectedRegionStaysFirst() = runBlocking {
        val store = koin.createScope("region", named<RegionViewModel>()).get<JetpackStatefulStore<Action, UiState2, UiEffect>>()
        // No Initialize ran, so there are no regions yet and the search emits
        // ShowCommonErrorAction.
        store.handleAction(SearchAction("uni"))
        assertTrue(withTimeout(5_000) { store.eventDispatcher.flow.first() } is ContentRegionDialogAction.ShowCommonErrorAction)
        // The selected region leads the filtered list, also where its name does not match.
        val global = RegionEntity("global", "Global", true)
        val us = RegionEntity("us", "United States", false)
        // With Global selected it stays first although "Global" does not contain "uni"; with no
        // selection only the match remains.
        assertEquals(listOf(global, us), RegionFilter().filterRegions("uni", listOf(global, us), global))
        assertEquals(listOf(us), RegionFilter().filterRegions("uni", listOf(global, us), null))
    }
}
