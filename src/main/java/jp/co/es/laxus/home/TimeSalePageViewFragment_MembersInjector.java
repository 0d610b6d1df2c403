/*
 * Fills the mainPagerViewModelFactory field of a TimeSalePageViewFragment from a stored provider.
 * injectMembers resolves the provider once per call and delegates to the static
 * injectMainPagerViewModelFactory, which assigns the field directly. That static method can also
 * be called with a ready-made factory.
 */
package jp.co.es.laxus.home;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class TimeSalePageViewFragment_MembersInjector implements MembersInjector<TimeSalePageViewFragment> {
  private final Provider<MainPagerViewModelFactory> mainPagerViewModelFactoryProvider;

  public TimeSalePageViewFragment_MembersInjector(
      Provider<MainPagerViewModelFactory> mainPagerViewModelFactoryProvider) {
    this.mainPagerViewModelFactoryProvider = mainPagerViewModelFactoryProvider;
  }

  public static MembersInjector<TimeSalePageViewFragment> create(
      Provider<MainPagerViewModelFactory> mainPagerViewModelFactoryProvider) {
    return new TimeSalePageViewFragment_MembersInjector(mainPagerViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TimeSalePageViewFragment instance) {
    // Each call asks the provider again, so two injected fragments may or may not share a factory,
    // depending on that provider.
    injectMainPagerViewModelFactory(instance, mainPagerViewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("jp.co.es.laxus.home.TimeSalePageViewFragment.mainPagerViewModelFactory")
  public static void injectMainPagerViewModelFactory(TimeSalePageViewFragment instance,
      MainPagerViewModelFactory mainPagerViewModelFactory) {
    // This is a plain field assignment, so the field must be visible within this package, and any
    // earlier value is overwritten.
    instance.mainPagerViewModelFactory = mainPagerViewModelFactory;
  }
}
