/*
 * Registers BagAnimationViewModel with Hilt in two halves. KeyModule adds its class name to the
 * key set in the activity-retained component, and BindsModule puts the ViewModel into the
 * name-keyed map in the ViewModel component.
 */
package jp.co.es.laxus.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

@OriginatingElement(
    topLevelClass = BagAnimationViewModel.class
)
public final class BagAnimationViewModel_HiltModules {
  private BagAnimationViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must equal the @StringKey on binds below, because the ViewModel is looked up in the map by
      // this name.
      return "jp.co.es.laxus.home.BagAnimationViewModel";
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds rather than provides, so the map entry uses however BagAnimationViewModel itself is
     * constructed.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("jp.co.es.laxus.home.BagAnimationViewModel")
    public abstract ViewModel binds(BagAnimationViewModel vm);
  }
}
