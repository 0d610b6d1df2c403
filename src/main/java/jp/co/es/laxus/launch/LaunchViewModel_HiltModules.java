/*
 * Registers LaunchViewModel with Hilt's ViewModel lookup through two Dagger modules that share one
 * string. BindsModule, installed in the ViewModel component, puts the instance into a string-keyed
 * ViewModel map. KeyModule, installed in the activity-retained component, adds the same string to
 * the ViewModel key set.
 */
package jp.co.es.laxus.launch;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * The Hilt Modules used for interacting with Hilt's generated code.
 */
@OriginatingElement(
    topLevelClass = LaunchViewModel.class
)
public final class LaunchViewModel_HiltModules {
  private LaunchViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key must stay character-for-character equal to the string KeyModule.provide returns,
     * because the key set and the map are matched by that string.
     */
    @Binds
    @IntoMap
    @StringKey("jp.co.es.laxus.launch.LaunchViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(LaunchViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes one element to the key set; no dependencies are needed, so the method is static
     * on a final class.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "jp.co.es.laxus.launch.LaunchViewModel";
    }
  }
}
