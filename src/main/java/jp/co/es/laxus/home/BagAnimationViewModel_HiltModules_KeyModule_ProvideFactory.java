/*
 * Dagger factory for the KeyModule string; the key-set multibinding calls it to collect this
 * ViewModel's name.
 */
package jp.co.es.laxus.home;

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
    "rawtypes"
})
public final class BagAnimationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static BagAnimationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Shares one stateless instance, created lazily when InstanceHolder is first loaded.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the module returns null; with a constant string the check always passes.
    return Preconditions.checkNotNullFromProvides(BagAnimationViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final BagAnimationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BagAnimationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
