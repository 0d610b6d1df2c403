/*
 * Returns CoordViewModel's key string from KeyModule.provide and throws if that string is null.
 * The factory has no fields, so create hands every caller the same single instance, which the
 * holder class builds the first time it is touched.
 */
package jp.co.es.laxus.coordinates;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class CoordViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CoordViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The instance lives in a nested holder class that is loaded on first access, so it is built
    // once without explicit locking.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(CoordViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final CoordViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CoordViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
