/*
 * Supplies SearchLocalDataSource by passing a Context to the module's
 * provideSearchLocalDataSource. get() reads the context provider each time and calls the static
 * provide method. That method also checks that the module did not return null.
 */
package jp.co.es.laxus.search;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The Context is qualified as the application context. Singleton scope means the component keeps
 * one data source, although this factory itself rebuilds on every get().
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SearchDataSourceModule_ProvideSearchLocalDataSourceFactory implements Factory<SearchLocalDataSource> {
  private final Provider<Context> contextProvider;

  public SearchDataSourceModule_ProvideSearchLocalDataSourceFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SearchLocalDataSource get() {
    return provideSearchLocalDataSource(contextProvider.get());
  }

  public static SearchDataSourceModule_ProvideSearchLocalDataSourceFactory create(
      Provider<Context> contextProvider) {
    return new SearchDataSourceModule_ProvideSearchLocalDataSourceFactory(contextProvider);
  }

  public static SearchLocalDataSource provideSearchLocalDataSource(Context context) {
    return Preconditions.checkNotNullFromProvides(SearchDataSourceModule.INSTANCE.provideSearchLocalDataSource(context));
  }
}
