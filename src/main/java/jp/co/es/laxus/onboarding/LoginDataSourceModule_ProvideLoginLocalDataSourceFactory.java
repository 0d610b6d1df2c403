/*
 * Supplies LoginLocalDataSource, marked singleton-scoped, by passing an application Context and an
 * IO-qualified CoroutineDispatcher to LoginDataSourceModule. create() builds the factory from two
 * providers. get() resolves both on each call and delegates to the static provide method, which
 * callers can also use with ready-made values.
 */
package jp.co.es.laxus.onboarding;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata(
        "javax.inject.Singleton")
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "jp.co.es.laxus.models.IoDispatcher"})
@DaggerGenerated
public final class LoginDataSourceModule_ProvideLoginLocalDataSourceFactory implements Factory<LoginLocalDataSource> {
    private final Provider<Context> contextProvider;

    private final Provider<CoroutineDispatcher> ioDispatcherProvider;

    public LoginDataSourceModule_ProvideLoginLocalDataSourceFactory(
            Provider<Context> contextProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
        this.contextProvider = contextProvider;
        this.ioDispatcherProvider = ioDispatcherProvider;
    }

    @Override
    public LoginLocalDataSource get() {
        // This method does no caching of its own; every call reads both providers and asks the
        // module for a data source. Singleton reuse must come from whatever wraps this factory.
        return provideLoginLocalDataSource(contextProvider.get(), ioDispatcherProvider.get());
    }

    public static LoginDataSourceModule_ProvideLoginLocalDataSourceFactory create(
            Provider<Context> contextProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
        return new LoginDataSourceModule_ProvideLoginLocalDataSourceFactory(contextProvider, ioDispatcherProvider);
    }

    public static LoginLocalDataSource provideLoginLocalDataSource(Context context,
                                                                   CoroutineDispatcher ioDispatcher) {
        // If the module returns null, checkNotNullFromProvides throws instead of passing null into
        // the object graph, so a failing provide method surfaces here rather than in a later
        // consumer.
        return Preconditions.checkNotNullFromProvides(LoginDataSourceModule.INSTANCE.provideLoginLocalDataSource(context, ioDispatcher));
    }
}
