/*
 * Supplies Dagger with the IO coroutine dispatcher from the CoroutinesModule singleton, through
 * one shared factory instance or a static method usable without it.
 */
package jp.co.es.laxus.models;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Unscoped: every get() calls CoroutinesModule.providesIODispatcher() again. Injection sites must
 * use the IoDispatcher qualifier.
 */
@ScopeMetadata
@QualifierMetadata("jp.co.es.laxus.models.IoDispatcher")
@DaggerGenerated
public final class CoroutinesModule_ProvidesIODispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return providesIODispatcher();
  }

  /**
   * Returns the single instance kept in InstanceHolder, which the JVM creates the first time that
   * class is used.
   */
  public static CoroutinesModule_ProvidesIODispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher providesIODispatcher() {
    // Throws NullPointerException if the module returns null, so null is never injected.
    return Preconditions.checkNotNullFromProvides(CoroutinesModule.INSTANCE.providesIODispatcher());
  }

  private static final class InstanceHolder {
    private static final CoroutinesModule_ProvidesIODispatcherFactory INSTANCE = new CoroutinesModule_ProvidesIODispatcherFactory();
  }
}
