/*
 * Supplies fixed banner data through the ActionHandler calls. handleAction clears the stored
 * banners for a screen key. handleEvent writes four fixed banners under that key, so the two calls
 * in turn can empty the store and then refill it with known rows. No network request is made.
 */
package app.banner3

import app.banner.api.ActionHandler
import app.banner.db.BtoBannerDbEntity
import app.database.banner.BannerWriteDao
import app.time2.today
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate

class MockBannerRepositoryImpl(
    private val btoBannerDao: BannerWriteDao,
) : ActionHandler {
    /**
     * Clears the user's stored banners; a null screenId clears those stored under the empty string.
     */
    override suspend fun handleAction(screenId: String?) {
        btoBannerDao.clearBanners(screenId ?: "")
    }

    override suspend fun handleEvent(screenId: String?) {
        // fetchedAt comes from the system clock, not from an InstantProvider, so it follows real
        // time.
        val now = Clock.System.now()
        // All four rows are dated today and marked cached. They therefore pass the date and cached
        // test in getEligibleBanner and fail the cached test in fetchBannerSnapshot.
        val today = LocalDate.today()
        // The ids share one prefix and end in _1 to _4, so all four are distinct. screenId is
        // stored in userId, and each row has durationSec 7.0 and version 2.
        val mockBanners = listOf(
            BtoBannerDbEntity(
                id = "3bd98f3e-f2de-44f2-aaf3-071c16324275_1",
                userId = screenId ?: "",
                displayDate = today,
                durationSec = 7.0,
                url = "https://banner-int.example/bto/webview/wip/ca6da96b-32e3-4903-b180-6847b631a1d4/77ca36c7-9492-4378-b7a2-e4bfd49b19bb/2dc33671-ccaa-4e31-a7cf-04bd29e0312f/webview_orig.html",
                cached = true,
                fetchedAt = now,
                version = 2,
            ),
            BtoBannerDbEntity(
                id = "3bd98f3e-f2de-44f2-aaf3-071c16324275_2",
                userId = screenId ?: "",
                displayDate = today,
                durationSec = 7.0,
                url = "https://banner-int.example/bto/webview/wip/4e24388f-0885-4faf-8720-f12fb7262ab9/4c65368c-1269-4b73-913f-a1013963276f/3b7adb73-1baf-44f0-910c-067d9be87a36/webview_orig.html",
                cached = true,
                fetchedAt = now,
                version = 2,
            ),
            BtoBannerDbEntity(
                id = "3bd98f3e-f2de-44f2-aaf3-071c16324275_3",
                userId = screenId ?: "",
                displayDate = today,
                durationSec = 7.0,
                url = "https://banner-int.example/bto/webview/wip/496ba01d-34e1-456a-80f6-0ee88b8fc5ac/20ebebf2-dac2-4f37-955d-796c25001ae1/9c42dfc7-50ce-4e48-8517-dd953fae3047/webview_orig.html",
                cached = true,
                fetchedAt = now,
                version = 2,
            ),
            BtoBannerDbEntity(
                id = "3bd98f3e-f2de-44f2-aaf3-071c16324275_4",
                userId = screenId ?: "",
                displayDate = today,
                durationSec = 7.0,
                url = "https://banner-dev.example/bto/webview/wip/ee0e3e7d-e376-4cf5-a313-386427b75ee5/88644adc-279d-44c7-b520-cd76c417b52d/59ff2433-9a8e-46a4-b086-78121e74efd5/webview_orig.html",
                cached = true,
                fetchedAt = now,
                version = 2,
            )
        )
        // All four rows are passed to the DAO in a single saveBanners call.
        btoBannerDao.saveBanners(mockBanners)
    }
}
