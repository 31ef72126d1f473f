package app.profile.edit

import app.di.DefinitionFactory
import app.di17.DependencyModule
import app.myprofile.LambdaDispatcher

internal object ProfileEditConstants {
    /**
     * LambdaDispatcher(1) selects which dispatch branch this module definition uses.
     */
    val profileEditState: DependencyModule = DefinitionFactory.create(LambdaDispatcher(1))
}
