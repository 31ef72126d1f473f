/*
 * Holds a Koin module whose declarations come from VideoModules(2).
 */
package app.retry

import org.koin.dsl.module
import org.koin.core.module.Module
import app.video.repository.VideoModules

object RetryHolder {
    @Suppress("UNCHECKED_CAST")
    val retryValue: Module = module(moduleDeclaration = VideoModules(2) as Module.() -> Unit)
}
