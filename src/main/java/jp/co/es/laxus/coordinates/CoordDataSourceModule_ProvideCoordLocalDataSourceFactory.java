/*
 * Supplies CoordLocalDataSource instances to the injection graph by calling the module's provider
 * with a Context and a CoroutineDispatcher taken from the injected providers. Each get() resolves
 * both providers and returns whatever the module returns. This class holds no instance, so any
 * sharing comes from the component's scoping. create and the static provide method build the
 * factory or the value without the constructor or get().
 */
package jp.co.es.laxus.coordinates;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Singleton-scoped. The Context is application-qualified and the dispatcher is
 * IoDispatcher-qualified, in the same order as the module method.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
  "dagger.hilt.android.qualifiers.ApplicationContext",
  "jp.co.es.laxus.models.IoDispatcher"
})
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class CoordDataSourceModule_ProvideCoordLocalDataSourceFactory implements Factory<CoordLocalDataSource> {
  // These are read on every get(), not at construction, so the Context is looked up only when a
  // data source is requested.
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public CoordDataSourceModule_ProvideCoordLocalDataSourceFactory(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public CoordLocalDataSource get() {
    return provideCoordLocalDataSource(contextProvider.get(), ioDispatcherProvider.get());
  }

  public static CoordDataSourceModule_ProvideCoordLocalDataSourceFactory create(
      Provider<Context> contextProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new CoordDataSourceModule_ProvideCoordLocalDataSourceFactory(contextProvider, ioDispatcherProvider);
  }

  // Static, so the value can be produced without a factory instance. It forwards to the module
  // object's INSTANCE.
  public static CoordLocalDataSource provideCoordLocalDataSource(Context context,
      CoroutineDispatcher ioDispatcher) {
    // A null from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(CoordDataSourceModule.INSTANCE.provideCoordLocalDataSource(context, ioDispatcher));
  }
}
