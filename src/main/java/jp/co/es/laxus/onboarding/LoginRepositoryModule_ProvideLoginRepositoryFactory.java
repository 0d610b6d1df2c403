/*
 * Supplies the singleton-scoped LoginRepository. It combines an application Context, the remote
 * and local login data sources, a MemberRepository and an IO-qualified CoroutineDispatcher,
 * handing them to LoginRepositoryModule's provide method. This factory sits between the
 * data-source factories and the login use cases and view model, which all take a LoginRepository.
 * get() resolves the five providers in order and delegates to the static provideLoginRepository,
 * which null-checks the module's result.
 */
package jp.co.es.laxus.onboarding;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import jp.co.es.laxus.member.MemberRepository;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata(
        "javax.inject.Singleton")
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "jp.co.es.laxus.models.IoDispatcher"})
@DaggerGenerated
public final class LoginRepositoryModule_ProvideLoginRepositoryFactory implements Factory<LoginRepository> {
    private final Provider<Context> contextProvider;

    // Fed by the remote data source binding, itself singleton-scoped, so the repository receives
    // the shared instance once scoping is applied around that factory.
    private final Provider<LoginRemoteDataSource> remoteDataSourceProvider;

    // Local counterpart of the remote source. Both are required; the repository cannot be built
    // without either.
    private final Provider<LoginLocalDataSource> localDataSourceProvider;

    private final Provider<MemberRepository> memberRepositoryProvider;

    private final Provider<CoroutineDispatcher> ioDispatcherProvider;

    public LoginRepositoryModule_ProvideLoginRepositoryFactory(
            Provider<Context> contextProvider, Provider<LoginRemoteDataSource> remoteDataSourceProvider,
            Provider<LoginLocalDataSource> localDataSourceProvider,
            Provider<MemberRepository> memberRepositoryProvider,
            Provider<CoroutineDispatcher> ioDispatcherProvider) {
        this.contextProvider = contextProvider;
        this.remoteDataSourceProvider = remoteDataSourceProvider;
        this.localDataSourceProvider = localDataSourceProvider;
        this.memberRepositoryProvider = memberRepositoryProvider;
        this.ioDispatcherProvider = ioDispatcherProvider;
    }

    @Override
    public LoginRepository get() {
        // Five provider lookups per call, in the order provideLoginRepository declares its
        // parameters. This method keeps no instance, so singleton reuse depends on the caller
        // wrapping the factory.
        return provideLoginRepository(contextProvider.get(), remoteDataSourceProvider.get(), localDataSourceProvider.get(), memberRepositoryProvider.get(), ioDispatcherProvider.get());
    }

    public static LoginRepositoryModule_ProvideLoginRepositoryFactory create(
            Provider<Context> contextProvider, Provider<LoginRemoteDataSource> remoteDataSourceProvider,
            Provider<LoginLocalDataSource> localDataSourceProvider,
            Provider<MemberRepository> memberRepositoryProvider,
            Provider<CoroutineDispatcher> ioDispatcherProvider) {
        return new LoginRepositoryModule_ProvideLoginRepositoryFactory(contextProvider, remoteDataSourceProvider, localDataSourceProvider, memberRepositoryProvider, ioDispatcherProvider);
    }

    public static LoginRepository provideLoginRepository(Context context,
                                                         LoginRemoteDataSource remoteDataSource,
                                                         LoginLocalDataSource localDataSource,
                                                         MemberRepository memberRepository,
                                                         CoroutineDispatcher ioDispatcher) {
        // A null from the module throws NullPointerException here. Because the use cases and view
        // model depend on the repository, a failing provide method fails at construction instead
        // of at first use.
        return Preconditions.checkNotNullFromProvides(LoginRepositoryModule.INSTANCE.provideLoginRepository(context, remoteDataSource, localDataSource, memberRepository, ioDispatcher));
    }
}
