/*
 * Supplies LoginRemoteDataSource, marked singleton-scoped, built by LoginDataSourceModule from an
 * application Context, a RetrofitClient and an IO-qualified CoroutineDispatcher. Providers are
 * captured at construction through create(). get() resolves all three in that order and routes
 * them through the static provide method, which adds a null check on the module's result.
 */
package jp.co.es.laxus.onboarding;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import jp.co.es.laxus.api.RetrofitClient;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata(
        "javax.inject.Singleton")
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "jp.co.es.laxus.models.IoDispatcher"})
@DaggerGenerated
public final class LoginDataSourceModule_ProvideLoginRemoteDataSourceFactory implements Factory<LoginRemoteDataSource> {
    private final Provider<Context> contextProvider;

    // Unqualified binding, unlike the context and dispatcher, which carry the application-context
    // and IO qualifiers listed in the metadata above.
    private final Provider<RetrofitClient> clientProvider;

    private final Provider<CoroutineDispatcher> ioDispatcherProvider;

    public LoginDataSourceModule_ProvideLoginRemoteDataSourceFactory(
            Provider<Context> contextProvider, Provider<RetrofitClient> clientProvider,
            Provider<CoroutineDispatcher> ioDispatcherProvider) {
        this.contextProvider = contextProvider;
        this.clientProvider = clientProvider;
        this.ioDispatcherProvider = ioDispatcherProvider;
    }

    @Override
    public LoginRemoteDataSource get() {
        // Argument order must match provideLoginRemoteDataSource: context, client, then
        // dispatcher. Swapping the two Provider fields would still compile only where the types
        // line up, so keep them aligned.
        return provideLoginRemoteDataSource(contextProvider.get(), clientProvider.get(), ioDispatcherProvider.get());
    }

    public static LoginDataSourceModule_ProvideLoginRemoteDataSourceFactory create(
            Provider<Context> contextProvider, Provider<RetrofitClient> clientProvider,
            Provider<CoroutineDispatcher> ioDispatcherProvider) {
        return new LoginDataSourceModule_ProvideLoginRemoteDataSourceFactory(contextProvider, clientProvider, ioDispatcherProvider);
    }

    public static LoginRemoteDataSource provideLoginRemoteDataSource(Context context,
                                                                     RetrofitClient client,
                                                                     CoroutineDispatcher ioDispatcher) {
        // A null returned by the module is turned into a NullPointerException at once, so no
        // consumer ever receives a null remote data source.
        return Preconditions.checkNotNullFromProvides(LoginDataSourceModule.INSTANCE.provideLoginRemoteDataSource(context, client, ioDispatcher));
    }
}
