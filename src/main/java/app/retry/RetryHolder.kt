package app.retry

import app.di.DefinitionFactory
import app.di17.DependencyModule
import app.video.repository.VideoModules

object RetryHolder {
    /**
     * Built once, on first access to RetryHolder, then reused for every later read.
     */
    val retryValue: DependencyModule = DefinitionFactory.createModule(VideoModules(2))
}
