/*
 * Registers the app's use cases, repositories and API mocks in one dependency module, filling each
 * constructor argument by type through get() or inject(). The sections chain API, repository and
 * use case for rate, user, resume, teachers and invitations, so a use case asking for a repository
 * receives the implementation bound in this same module. Several classes are registered more than
 * once under different interface types, each with its own definition block building its own
 * instance.
 */
package di2

import dsl.module

object AppDependencies {
    val dependencies = module {
            single<General2AppCompanyUseCase> { AppCompanyUseCase() }
            single<General2OrganizationsUseCase> { OrganizationsUseCase(inject()) }
            single<General2OrganizationsUseCase> { OrganizationsUseCase(inject()) }
            single<General2OrganizationIdUseCase> { OrganizationIdUseCase(inject()) }
            single<General2EducationsUseCase> { EducationsUseCase(inject(), inject()) }
            // Same class as the General2 educations entry above, but registered under the profile
            // interface, so it has a separate definition with its own constructor arguments.
            single<Profile2EducationsUseCase> { EducationsUseCase(inject(), inject()) }
            single<General2AllCompaniesUseCase> { AllCompaniesUseCase(inject()) }
            single<General2StudentProgressUseCase> { StudentProgressUseCase(inject()) }
            single<General2PortfolioWorksTopUseCase> { PortfolioWorksTopUseCase(inject()) }
            single<Profile2PortfolioWorksTopUseCase> { PortfolioWorksTopUseCase(inject()) }

            single<SubsRepository> { SubsRepositoryImpl(get(), get(), get(), get()) }
            single<SubsUseCase> { SubsUseCase(get()) }
            single<IsSubscribedUseCase> { IsSubscribedUseCase(get(), get()) }

            /*Rate*/
            single { RateApiMock() } bind RateApi::class
            // Rate2Api gets a separate RateApiMock from the one bound to RateApi on the line
            // above, and the rate repository below asks for this Rate2Api explicitly.
            single<Rate2Api> { RateApiMock() }

            // The explicit type argument picks the Rate2Api mock for the first parameter; the
            // second get() is resolved from the parameter's own type.
            single { RateRepositoryImpl(get<Rate2Api>(), get()) } bind RateRepository::class
            single { RateUseCase(get()) }
            single { RateTeacherUseCase(get()) }

            /*USER*/
            single { UserLoginAppScope() }

            single {
                UserApiMock()
            } bind UserApi::class

            single<User2Api> {
                UserApiMock()
            }

            single {
                GetCurrentUserTypeUseCase(get())
            }

            single {
                GetProfileUseCase(get(), get(), get())
            }

            single {
                IsProfileCreatedUseCase(get(), get())
            }

            single {
                GetSubscriptionsUseCase(get())
            }

            single { UserRepositoryImpl(get(), get()) } bind UserRepository::class
            single<User2RepositoryImpl> {
                UserRepositoryMock()
            } bind User2Repository::class

            /*RESUME*/
            single { ResumeApiMock() } bind ResumeApi::class
            single<Resume2Api> {
                ResumeApiMock()
            }
            // All six arguments are resolved by type, so each parameter type needs a matching
            // definition in the container before this repository can be built.
            single { ResumeRepositoryImpl(get(), get(), get(), get(), get(), get()) } bind ResumeRepository::class

            single<ResumeMappers> { ResumeMappers(get()) }

            single<UploadVideo2UseCase> { UploadVideo2UseCase(get()) }

            single{ GetAllUsersProfileUseCase(get()) }
            single{ GetProfilesUseCase(get()) }
            single{ GetOrganizationProfileUseCase(get()) }

            single { UpdateResumeUseCase(get()) }

            single { CreateOnlyResumeUseCase(get(), get()) }
            single { UpdateOnlyResumeUseCase(get()) }
            single { GetResumeUseCase(get()) }

            single { TeachersApiMock() } bind TeachersApi::class
            // get<TeachersApi>() names the type explicitly, so the first argument is the
            // TeachersApiMock bound on the line above.
            single { TeachersRepositoryImpl(get<TeachersApi>(), get()) } bind TeachersRepository::class
            single { GetTeachersUseCase(get()) }

            single { InvitationsApiMock() } bind InvitationsApi::class
            single { InvitationsRepositoryImpl(get(), get()) } bind InvitationsRepository::class
            single { GetInvitationsUseCase(get()) }
        }
}
