/*
 * Builds LoginGoogleUseCase instances from an application Context, a LoginRepository, a
 * MemberRepository and an IO-qualified CoroutineDispatcher. create() wraps four providers in a
 * factory. get() resolves them in constructor order and calls newInstance. That static method
 * constructs the use case directly, so tests or other factories can build one from concrete values
 * without providers.
 */
package jp.co.es.laxus.onboarding;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import jp.co.es.laxus.member.MemberRepository;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Empty scope metadata marks the use case as unscoped. The qualifier list names the
 * application-context and IO-dispatcher qualifiers on two of the four dependencies.
 */
@ScopeMetadata
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "jp.co.es.laxus.models.IoDispatcher"})
@DaggerGenerated
public final class LoginGoogleUseCase_Factory implements Factory<LoginGoogleUseCase> {
    private final Provider<Context> contextProvider;

    private final Provider<LoginRepository> loginRepositoryProvider;

    private final Provider<MemberRepository> memberRepositoryProvider;

    private final Provider<CoroutineDispatcher> ioDispatcherProvider;

    public LoginGoogleUseCase_Factory(Provider<Context> contextProvider,
                                      Provider<LoginRepository> loginRepositoryProvider,
                                      Provider<MemberRepository> memberRepositoryProvider,
                                      Provider<CoroutineDispatcher> ioDispatcherProvider) {
        this.contextProvider = contextProvider;
        this.loginRepositoryProvider = loginRepositoryProvider;
        this.memberRepositoryProvider = memberRepositoryProvider;
        this.ioDispatcherProvider = ioDispatcherProvider;
    }

    @Override
    public LoginGoogleUseCase get() {
        // No caching: each call creates a new LoginGoogleUseCase. The values it receives come from
        // the providers as they are at call time.
        return newInstance(contextProvider.get(), loginRepositoryProvider.get(), memberRepositoryProvider.get(), ioDispatcherProvider.get());
    }

    public static LoginGoogleUseCase_Factory create(Provider<Context> contextProvider,
                                                    Provider<LoginRepository> loginRepositoryProvider,
                                                    Provider<MemberRepository> memberRepositoryProvider,
                                                    Provider<CoroutineDispatcher> ioDispatcherProvider) {
        return new LoginGoogleUseCase_Factory(contextProvider, loginRepositoryProvider, memberRepositoryProvider, ioDispatcherProvider);
    }

    // Static entry point that skips providers entirely. Parameter order matches the use case
    // constructor, and no null check applies to the result.
    public static LoginGoogleUseCase newInstance(Context context, LoginRepository loginRepository,
                                                 MemberRepository memberRepository,
                                                 CoroutineDispatcher ioDispatcher) {
        return new LoginGoogleUseCase(context, loginRepository, memberRepository, ioDispatcher);
    }
}
