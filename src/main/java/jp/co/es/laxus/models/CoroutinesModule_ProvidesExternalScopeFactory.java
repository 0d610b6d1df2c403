/*
 * Dagger factory that supplies the CoroutineScope qualified with ExternalScope, delegating to the
 * CoroutinesModule object. It needs no inputs, so one shared factory instance is handed out.
 * Because ScopeMetadata is empty, each get() asks the module again.
 */
package jp.co.es.laxus.models;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineScope;

@ScopeMetadata
@QualifierMetadata("jp.co.es.laxus.models.ExternalScope")
@DaggerGenerated
public final class CoroutinesModule_ProvidesExternalScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    return providesExternalScope();
  }

  /**
   * Every call returns the same holder-held factory, created on first access.
   */
  public static CoroutinesModule_ProvidesExternalScopeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope providesExternalScope() {
    // Rejects a null scope from the module with NullPointerException.
    return Preconditions.checkNotNullFromProvides(CoroutinesModule.INSTANCE.providesExternalScope());
  }

  private static final class InstanceHolder {
    private static final CoroutinesModule_ProvidesExternalScopeFactory INSTANCE = new CoroutinesModule_ProvidesExternalScopeFactory();
  }
}
