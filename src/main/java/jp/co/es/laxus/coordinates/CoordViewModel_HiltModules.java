/*
 * Registers CoordViewModel with Hilt's view model lookup in two halves. KeyModule adds the class
 * name string to the key set in the activity-retained component. BindsModule maps that same string
 * to the injected CoordViewModel in the view model component. The two strings are matched by exact
 * text, so the view model is only found when they agree.
 */
package jp.co.es.laxus.coordinates;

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
    topLevelClass = CoordViewModel.class
)
public final class CoordViewModel_HiltModules {
  private CoordViewModel_HiltModules() {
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
      // Must stay identical to the StringKey on binds below, since the key set and the map are
      // matched by this text.
      return "jp.co.es.laxus.coordinates.CoordViewModel";
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("jp.co.es.laxus.coordinates.CoordViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(CoordViewModel vm);
  }
}
