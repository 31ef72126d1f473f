package usecase

import us.calrivo.banner.domain.BannerTab

/**
 * The banner tabs the discover screen shows above its challenge lists, in display order: every
 * tab the app has an instruction screen for (see app.instruction.banner.BannerContent).
 */
class BannersUseCase {

    operator fun invoke(): List<BannerTab> = BannerTab.entries.toList()
}
