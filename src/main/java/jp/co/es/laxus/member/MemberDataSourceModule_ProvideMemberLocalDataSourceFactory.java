/*
 * Dagger factory that builds a MemberLocalDataSource by delegating to the MemberDataSourceModule
 * object. It takes an application Context and an IO dispatcher, both identified by the qualifiers
 * listed in QualifierMetadata. The Singleton named in ScopeMetadata is recorded, not enforced
 * here: the factory keeps no instance, and each get() calls the module again.
 */
package jp.co.es.laxus.member;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "dagger.hilt.android.qualifiers.ApplicationContext",
    "jp.co.es.laxus.models.IoDispatcher"
})
@DaggerGenerated
public final class MemberDataSourceModule_ProvideMemberLocalDataSourceFactory implements Factory<MemberLocalDataSource> {
  // Supplies the Context qualified with ApplicationContext; it is read anew on each get().
  private final Provider<Context> contextProvider;

  // Supplies the dispatcher qualified with IoDispatcher.
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public MemberDataSourceModule_ProvideMemberLocalDataSourceFactory(
      Provider<Context> contextProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  // Pulls both dependencies at call time, in Context-then-dispatcher order, and passes them
  // through the static provide method so the null check applies.
  @Override
  public MemberLocalDataSource get() {
    return provideMemberLocalDataSource(contextProvider.get(), ioDispatcherProvider.get());
  }

  // Creates a fresh factory on every call, unlike the dependency-free factories that share one
  // instance.
  public static MemberDataSourceModule_ProvideMemberLocalDataSourceFactory create(
      Provider<Context> contextProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new MemberDataSourceModule_ProvideMemberLocalDataSourceFactory(contextProvider, ioDispatcherProvider);
  }

  public static MemberLocalDataSource provideMemberLocalDataSource(Context context,
      CoroutineDispatcher ioDispatcher) {
    // A null return from the module raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(MemberDataSourceModule.INSTANCE.provideMemberLocalDataSource(context, ioDispatcher));
  }
}
