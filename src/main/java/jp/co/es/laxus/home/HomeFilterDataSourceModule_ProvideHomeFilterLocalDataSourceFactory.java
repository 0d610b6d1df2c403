/*
 * Supplies HomeFilterLocalDataSource to the Dagger graph by calling HomeFilterDataSourceModule
 * with the application context. get() takes a context from the provider on each call and forwards
 * it to the static method. The static method rejects a null result from the module. The metadata
 * marks the binding as Singleton-scoped, so the component holding this factory is what keeps a
 * single instance.
 */
package jp.co.es.laxus.home;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class HomeFilterDataSourceModule_ProvideHomeFilterLocalDataSourceFactory implements Factory<HomeFilterLocalDataSource> {
  private final Provider<Context> contextProvider;

  public HomeFilterDataSourceModule_ProvideHomeFilterLocalDataSourceFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public HomeFilterLocalDataSource get() {
    return provideHomeFilterLocalDataSource(contextProvider.get());
  }

  public static HomeFilterDataSourceModule_ProvideHomeFilterLocalDataSourceFactory create(
      Provider<Context> contextProvider) {
    return new HomeFilterDataSourceModule_ProvideHomeFilterLocalDataSourceFactory(contextProvider);
  }

  public static HomeFilterLocalDataSource provideHomeFilterLocalDataSource(Context context) {
    // Throws NullPointerException if the module returns null, rather than passing a null
    // dependency on to consumers.
    return Preconditions.checkNotNullFromProvides(HomeFilterDataSourceModule.INSTANCE.provideHomeFilterLocalDataSource(context));
  }
}
