/*
 * Builds LoginLineUseCase instances from an application Context, a LoginRepository, a
 * MemberRepository and an IO-qualified CoroutineDispatcher. The four providers are captured once,
 * through the constructor or create(). get() then pulls a value from each per call and passes them
 * to newInstance, which runs the use case constructor. Being unscoped, the binding produces a new
 * use case object for every request.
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
 * The qualifier metadata records that the Context is the application context and the dispatcher is
 * the IO one. Other Context or dispatcher bindings are not picked up.
 */
@ScopeMetadata
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "jp.co.es.laxus.models.IoDispatcher"})
@DaggerGenerated
public final class LoginLineUseCase_Factory implements Factory<LoginLineUseCase> {
    private final Provider<Context> contextProvider;

    private final Provider<LoginRepository> loginRepositoryProvider;

    private final Provider<MemberRepository> memberRepositoryProvider;

    private final Provider<CoroutineDispatcher> ioDispatcherProvider;

    public LoginLineUseCase_Factory(Provider<Context> contextProvider,
                                    Provider<LoginRepository> loginRepositoryProvider,
                                    Provider<MemberRepository> memberRepositoryProvider,
                                    Provider<CoroutineDispatcher> ioDispatcherProvider) {
        this.contextProvider = contextProvider;
        this.loginRepositoryProvider = loginRepositoryProvider;
        this.memberRepositoryProvider = memberRepositoryProvider;
        this.ioDispatcherProvider = ioDispatcherProvider;
    }

    @Override
    public LoginLineUseCase get() {
        // Dependencies are fetched freshly for each call, in constructor order: context, login
        // repository, member repository, dispatcher.
        return newInstance(contextProvider.get(), loginRepositoryProvider.get(), memberRepositoryProvider.get(), ioDispatcherProvider.get());
    }

    public static LoginLineUseCase_Factory create(Provider<Context> contextProvider,
                                                  Provider<LoginRepository> loginRepositoryProvider,
                                                  Provider<MemberRepository> memberRepositoryProvider,
                                                  Provider<CoroutineDispatcher> ioDispatcherProvider) {
        return new LoginLineUseCase_Factory(contextProvider, loginRepositoryProvider, memberRepositoryProvider, ioDispatcherProvider);
    }

    public static LoginLineUseCase newInstance(Context context, LoginRepository loginRepository,
                                               MemberRepository memberRepository,
                                               CoroutineDispatcher ioDispatcher) {
        // Direct construction with no null check. Usable outside the graph when all four
        // dependencies are already in hand.
        return new LoginLineUseCase(context, loginRepository, memberRepository, ioDispatcher);
    }
}
