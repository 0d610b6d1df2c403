/*
 * Injects BagAnimationFragment's MainPagerViewModelFactory field from a provider, in the same way
 * the application's injector sets appConfig.
 */
package jp.co.es.laxus.home;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BagAnimationFragment_MembersInjector implements MembersInjector<BagAnimationFragment> {
  // Resolved lazily: nothing is fetched until injectMembers runs.
  private final Provider<MainPagerViewModelFactory> mainPagerViewModelFactoryProvider;

  public BagAnimationFragment_MembersInjector(
      Provider<MainPagerViewModelFactory> mainPagerViewModelFactoryProvider) {
    this.mainPagerViewModelFactoryProvider = mainPagerViewModelFactoryProvider;
  }

  public static MembersInjector<BagAnimationFragment> create(
      Provider<MainPagerViewModelFactory> mainPagerViewModelFactoryProvider) {
    return new BagAnimationFragment_MembersInjector(mainPagerViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(BagAnimationFragment instance) {
    // One provider lookup per call, so injecting the same fragment twice can replace the field
    // with another factory if the binding is unscoped.
    injectMainPagerViewModelFactory(instance, mainPagerViewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("jp.co.es.laxus.home.BagAnimationFragment.mainPagerViewModelFactory")
  public static void injectMainPagerViewModelFactory(BagAnimationFragment instance,
      MainPagerViewModelFactory mainPagerViewModelFactory) {
    // The field must be at least package-visible, because this class assigns it directly.
    instance.mainPagerViewModelFactory = mainPagerViewModelFactory;
  }
}
