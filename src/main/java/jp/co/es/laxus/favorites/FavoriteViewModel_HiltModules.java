/*
 * Registers FavoriteViewModel with Hilt's view-model lookup through two modules that must use the
 * same string key. BindsModule puts the view model into the ViewModel component's map under its
 * class name. KeyModule adds that class name to the key set in the activity-retained component. If
 * the two strings differ, the view model cannot be found by its key.
 */
package jp.co.es.laxus.favorites;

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

@OriginatingElement(
    topLevelClass = FavoriteViewModel.class
)
public final class FavoriteViewModel_HiltModules {
  private FavoriteViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("jp.co.es.laxus.favorites.FavoriteViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(FavoriteViewModel viewModel);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must match the StringKey on binds exactly.
      return "jp.co.es.laxus.favorites.FavoriteViewModel";
    }
  }
}
