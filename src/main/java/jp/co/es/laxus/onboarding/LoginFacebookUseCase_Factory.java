/*
 * Builds LoginFacebookUseCase instances from an application Context, a LoginRepository, a
 * MemberRepository and an IO-qualified CoroutineDispatcher. The constructor and create() store one
 * provider per dependency. get() asks each provider for a value in constructor order and passes
 * the results to newInstance, which invokes the use case constructor. No scope is declared, so
 * every request produces a separate use case object.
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

@ScopeMetadata
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "jp.co.es.laxus.models.IoDispatcher"})
@DaggerGenerated
public final class LoginFacebookUseCase_Factory implements Factory<LoginFacebookUseCase> {
    private final Provider<Context> contextProvider;

    // Holds the same LoginRepository binding the email use case receives. If that binding is
    // singleton-scoped, every login use case shares one repository.
    private final Provider<LoginRepository> loginRepositoryProvider;

    private final Provider<MemberRepository> memberRepositoryProvider;

    private final Provider<CoroutineDispatcher> ioDispatcherProvider;

    public LoginFacebookUseCase_Factory(Provider<Context> contextProvider,
                                        Provider<LoginRepository> loginRepositoryProvider,
                                        Provider<MemberRepository> memberRepositoryProvider,
                                        Provider<CoroutineDispatcher> ioDispatcherProvider) {
        this.contextProvider = contextProvider;
        this.loginRepositoryProvider = loginRepositoryProvider;
        this.memberRepositoryProvider = memberRepositoryProvider;
        this.ioDispatcherProvider = ioDispatcherProvider;
    }

    @Override
    public LoginFacebookUseCase get() {
        // Four provider lookups per call. Each yields the currently bound value, so the use case
        // gets whatever instances the graph holds at that moment.
        return newInstance(contextProvider.get(), loginRepositoryProvider.get(), memberRepositoryProvider.get(), ioDispatcherProvider.get());
    }

    public static LoginFacebookUseCase_Factory create(Provider<Context> contextProvider,
                                                      Provider<LoginRepository> loginRepositoryProvider,
                                                      Provider<MemberRepository> memberRepositoryProvider,
                                                      Provider<CoroutineDispatcher> ioDispatcherProvider) {
        return new LoginFacebookUseCase_Factory(contextProvider, loginRepositoryProvider, memberRepositoryProvider, ioDispatcherProvider);
    }

    public static LoginFacebookUseCase newInstance(Context context,
                                                   LoginRepository loginRepository,
                                                   MemberRepository memberRepository,
                                                   CoroutineDispatcher ioDispatcher) {
        // Plain constructor call with no null check. The parameters arrive in the same order the
        // use case constructor declares them.
        return new LoginFacebookUseCase(context, loginRepository, memberRepository, ioDispatcher);
    }
}
