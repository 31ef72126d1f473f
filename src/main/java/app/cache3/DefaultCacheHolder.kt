/*
 * Holds one Koin module whose declarations come from DeleteErrorMapper(10).
 */
package app.cache3

import org.koin.core.module.Module
import org.koin.dsl.module
import upload.video.DeleteErrorMapper

object DefaultCacheHolder {
    val cache: Module = module(moduleDeclaration = DeleteErrorMapper(10))
}
