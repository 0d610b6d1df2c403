/*
 * Entry point installed in the activity component; the component implements
 * injectOnboardingPageActivity, which fills the injected members of the activity instance it is
 * given.
 */
package jp.co.es.laxus.onboarding;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = OnboardingPageActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface OnboardingPageActivity_GeneratedInjector {
  void injectOnboardingPageActivity(OnboardingPageActivity onboardingPageActivity);
}
