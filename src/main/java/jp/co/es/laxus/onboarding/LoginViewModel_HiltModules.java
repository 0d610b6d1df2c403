/*
 * Registers LoginViewModel with Hilt's view model lookup in two steps. BindsModule, installed in
 * the ViewModel component, puts the view model into a map keyed by its class name. KeyModule,
 * installed in the activity-retained component, adds the same name to the set of known keys, so
 * Hilt's factory recognizes the class before asking the map.
 */
package jp.co.es.laxus.onboarding;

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
        topLevelClass = LoginViewModel.class
)
public final class LoginViewModel_HiltModules {
    private LoginViewModel_HiltModules() {
    }

    @dagger.Module
    @InstallIn(ViewModelComponent.class)
    public abstract static class BindsModule {
        private BindsModule() {
        }

        /**
         * The binding is valid only while LoginViewModel remains injectable; the string key must
         * equal the one KeyModule provides.
         */
        @Binds
        @IntoMap
        @StringKey("jp.co.es.laxus.onboarding.LoginViewModel")
        @HiltViewModelMap
        public abstract ViewModel binds(LoginViewModel vm);
    }

    @dagger.Module
    @InstallIn(ActivityRetainedComponent.class)
    public static final class KeyModule {
        private KeyModule() {
        }

        /**
         * Contributes the class-name key to the key set. If this string and the map key above
         * differ, the view model cannot be resolved by name.
         */
        @Provides
        @IntoSet
        @HiltViewModelMap.KeySet
        public static String provide() {
            return "jp.co.es.laxus.onboarding.LoginViewModel";
        }
    }
}
