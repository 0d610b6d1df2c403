/*
 * Injects dependencies into OnboardingPageActivity through Hilt, serving as that activity's
 * superclass. The constructor registers a context-available listener. The first time the activity
 * gets a context, inject() casts the component from componentManager() to the activity's injector
 * interface and fills the subclass's fields. The component manager is built lazily, once per
 * activity instance, under double-checked locking. The default ViewModel factory is wrapped so
 * Hilt-managed view models resolve through this activity.
 */
package jp.co.es.laxus.onboarding;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_OnboardingPageActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so the unlocked first null check in componentManager() sees a fully constructed
     * manager published by another thread.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    Hilt_OnboardingPageActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Injection waits for the context-available callback because the activity's component
        // needs a context to be built. So injected fields are ready once the subclass's call to
        // super.onCreate returns.
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Called at most once per instance, from componentManager(). It is protected so a subclass can
     * supply another manager.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // The outer check skips the lock once the manager exists. The inner check stops two
        // threads that both saw null from each creating a manager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected void inject() {
        // Guards against running injection twice if the context-available callback fires again for
        // the same instance.
        if (!injected) {
            injected = true;
            ((OnboardingPageActivity_GeneratedInjector) generatedComponent()).injectOnboardingPageActivity(UnsafeCasts.<OnboardingPageActivity>unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory serves view models bound in its map. It falls back to the superclass's
        // default factory for all other view model classes.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
