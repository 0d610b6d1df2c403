/*
 * Builds LoginViewModel from the Application, the LoginRepository, the MemberRepository and five
 * sign-in use cases: email, LINE, Google, Yahoo and Facebook. create() stores the eight providers.
 * get() resolves every one and passes the results to newInstance, which calls the view model
 * constructor. The view model is unscoped here, so its lifetime comes from the ViewModel store
 * rather than from this factory.
 */
package jp.co.es.laxus.onboarding;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import jp.co.es.laxus.member.MemberRepository;

/**
 * Both metadata annotations are empty. The view model is unscoped, and its Application parameter
 * is the plain unqualified binding, unlike the use case factories, which request the
 * application-context qualifier.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
    private final Provider<Application> applicationProvider;

    private final Provider<LoginRepository> repositoryProvider;

    private final Provider<MemberRepository> memberRepositoryProvider;

    /**
     * The four use case factories shown in this package are unscoped, so this provider yields a
     * new use case each time it is asked. The same holds for the LINE, Google and Facebook
     * providers below.
     */
    private final Provider<LoginEmailUseCase> emailUseCaseProvider;

    private final Provider<LoginLineUseCase> lineUseCaseProvider;

    private final Provider<LoginGoogleUseCase> googleUseCaseProvider;

    private final Provider<LoginYahooUseCase> yahooUseCaseProvider;

    private final Provider<LoginFacebookUseCase> facebookUseCaseProvider;

    public LoginViewModel_Factory(Provider<Application> applicationProvider,
                                  Provider<LoginRepository> repositoryProvider,
                                  Provider<MemberRepository> memberRepositoryProvider,
                                  Provider<LoginEmailUseCase> emailUseCaseProvider,
                                  Provider<LoginLineUseCase> lineUseCaseProvider,
                                  Provider<LoginGoogleUseCase> googleUseCaseProvider,
                                  Provider<LoginYahooUseCase> yahooUseCaseProvider,
                                  Provider<LoginFacebookUseCase> facebookUseCaseProvider) {
        this.applicationProvider = applicationProvider;
        this.repositoryProvider = repositoryProvider;
        this.memberRepositoryProvider = memberRepositoryProvider;
        this.emailUseCaseProvider = emailUseCaseProvider;
        this.lineUseCaseProvider = lineUseCaseProvider;
        this.googleUseCaseProvider = googleUseCaseProvider;
        this.yahooUseCaseProvider = yahooUseCaseProvider;
        this.facebookUseCaseProvider = facebookUseCaseProvider;
    }

    @Override
    public LoginViewModel get() {
        // Eight provider lookups per view model. For example, building one LoginViewModel builds
        // one new email use case, which in turn makes its own four lookups. The repositories are
        // reused if their bindings are singletons.
        return newInstance(applicationProvider.get(), repositoryProvider.get(), memberRepositoryProvider.get(), emailUseCaseProvider.get(), lineUseCaseProvider.get(), googleUseCaseProvider.get(), yahooUseCaseProvider.get(), facebookUseCaseProvider.get());
    }

    public static LoginViewModel_Factory create(Provider<Application> applicationProvider,
                                                Provider<LoginRepository> repositoryProvider,
                                                Provider<MemberRepository> memberRepositoryProvider,
                                                Provider<LoginEmailUseCase> emailUseCaseProvider,
                                                Provider<LoginLineUseCase> lineUseCaseProvider,
                                                Provider<LoginGoogleUseCase> googleUseCaseProvider,
                                                Provider<LoginYahooUseCase> yahooUseCaseProvider,
                                                Provider<LoginFacebookUseCase> facebookUseCaseProvider) {
        return new LoginViewModel_Factory(applicationProvider, repositoryProvider, memberRepositoryProvider, emailUseCaseProvider, lineUseCaseProvider, googleUseCaseProvider, yahooUseCaseProvider, facebookUseCaseProvider);
    }

    /**
     * Static construction that needs all eight values supplied. No null check is applied, and
     * argument order must match the view model constructor exactly.
     */
    public static LoginViewModel newInstance(Application application, LoginRepository repository,
                                             MemberRepository memberRepository,
                                             LoginEmailUseCase emailUseCase,
                                             LoginLineUseCase lineUseCase,
                                             LoginGoogleUseCase googleUseCase,
                                             LoginYahooUseCase yahooUseCase,
                                             LoginFacebookUseCase facebookUseCase) {
        // The view model receives the use cases as separate objects. Use cases of the same type
        // are not shared between two view model instances unless their bindings change scope.
        return new LoginViewModel(application, repository, memberRepository, emailUseCase, lineUseCase, googleUseCase, yahooUseCase, facebookUseCase);
    }
}
