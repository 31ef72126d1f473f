package app.feed.ui

import androidx.compose.runtime.MutableState
import app.banner.db.BtoBannerDbEntity
import app.banner3.BannerRepositoryImpl
import kotlinx.datetime.Instant
import us.calrivo.bto.data.model.api.BtoBannersListResponse

/**
 * Field names do not match their use: for kind 0 userId holds the like callback and repository
 * holds the animation flag.
 */
class BannerMapLambda(
    private val userId: Any?,
    val kind: Int,
    private val repository: Any?
) : Function1<Any?, Any?> {

    override fun invoke(param: Any?): Any? {
        when (kind) {
            0 -> {
                // Kind 0 sets the animation flag before calling the like callback and returns
                // Unit.
                val enabled = param as Boolean
                val likeClick = userId as () -> Unit
                // записываем состояние анимации в MutableState<Boolean>
                (repository as MutableState<Boolean>).value = enabled
                likeClick()
                return Unit
            }
            else -> {
                // Every other kind maps an API response into database rows owned by a user id.
                val response = param as BtoBannersListResponse
                val repoImpl = repository as BannerRepositoryImpl
                // userId — String?, при null берём пустую строку
                val uid = (userId as String?).orEmpty()
                // берём текущее время один раз до маппинга
                val now: Instant = repoImpl.currentTimeService.get()

                // мапим каждый баннер в сущность БД
                return response.banners.map { dto ->
                    BtoBannerDbEntity(
                        id          = dto.id,
                        userId      = uid,
                        displayDate = dto.displayDate,
                        durationSec = dto.durationSec,
                        url         = dto.url,
                        // a fetched banner is not cached yet; version 1 is the table's default
                        cached      = false,
                        fetchedAt   = now,
                        version     = 1
                    )
                }
            }
        }
    }
}
