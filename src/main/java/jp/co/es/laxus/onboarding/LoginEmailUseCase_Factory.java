/*
 * Builds LoginEmailUseCase instances from an application Context, a LoginRepository, a
 * MemberRepository and an IO-qualified CoroutineDispatcher. create() stores the four providers.
 * get() pulls one value from each and hands them to newInstance, which calls the use case's
 * constructor directly. The empty scope metadata marks the binding as unscoped.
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
 * No scope is named, so the use case is unscoped: each injection of LoginEmailUseCase leads to a
 * fresh get() call and a new object.
 */
@ScopeMetadata
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "jp.co.es.laxus.models.IoDispatcher"})
@DaggerGenerated
public final class LoginEmailUseCase_Factory implements Factory<LoginEmailUseCase> {
    private final Provider<Context> contextProvider;

    private final Provider<LoginRepository> repositoryProvider;

    private final Provider<MemberRepository> memberRepositoryProvider;

    private final Provider<CoroutineDispatcher> ioDispatcherProvider;

    public LoginEmailUseCase_Factory(Provider<Context> contextProvider,
                                     Provider<LoginRepository> repositoryProvider,
                                     Provider<MemberRepository> memberRepositoryProvider,
                                     Provider<CoroutineDispatcher> ioDispatcherProvider) {
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
        this.memberRepositoryProvider = memberRepositoryProvider;
        this.ioDispatcherProvider = ioDispatcherProvider;
    }

    @Override
    public LoginEmailUseCase get() {
        // Providers are resolved left to right on every call. The repositories may themselves be
        // singletons and shared, while the use case itself is new each time.
        return newInstance(contextProvider.get(), repositoryProvider.get(), memberRepositoryProvider.get(), ioDispatcherProvider.get());
    }

    public static LoginEmailUseCase_Factory create(Provider<Context> contextProvider,
                                                   Provider<LoginRepository> repositoryProvider,
                                                   Provider<MemberRepository> memberRepositoryProvider,
                                                   Provider<CoroutineDispatcher> ioDispatcherProvider) {
        return new LoginEmailUseCase_Factory(contextProvider, repositoryProvider, memberRepositoryProvider, ioDispatcherProvider);
    }

    // Static so the same construction can be used without provider wrapping. Unlike the
    // module-backed factories, there is no null check here, because a constructor call cannot
    // return null.
    public static LoginEmailUseCase newInstance(Context context, LoginRepository repository,
                                                MemberRepository memberRepository,
                                                CoroutineDispatcher ioDispatcher) {
        return new LoginEmailUseCase(context, repository, memberRepository, ioDispatcher);
    }
}
