/*
 * Fills a GoodsFeatureListFragment's MainPagerViewModelFactory field on behalf of Dagger. The
 * Provider passed in at construction is queried once per injectMembers call. The value it returns
 * goes through the static setter, which assigns the package-visible field with no checks, so a
 * null from the provider is stored as-is.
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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GoodsFeatureListFragment_MembersInjector implements MembersInjector<GoodsFeatureListFragment> {
  // The value comes fresh from this provider on each injection. Sharing one factory across
  // fragments therefore relies on the provider's own scoping.
  private final Provider<MainPagerViewModelFactory> mainPagerViewModelFactoryProvider;

  public GoodsFeatureListFragment_MembersInjector(
      Provider<MainPagerViewModelFactory> mainPagerViewModelFactoryProvider) {
    this.mainPagerViewModelFactoryProvider = mainPagerViewModelFactoryProvider;
  }

  public static MembersInjector<GoodsFeatureListFragment> create(
      Provider<MainPagerViewModelFactory> mainPagerViewModelFactoryProvider) {
    return new GoodsFeatureListFragment_MembersInjector(mainPagerViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(GoodsFeatureListFragment instance) {
    injectMainPagerViewModelFactory(instance, mainPagerViewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("jp.co.es.laxus.home.GoodsFeatureListFragment.mainPagerViewModelFactory")
  public static void injectMainPagerViewModelFactory(GoodsFeatureListFragment instance,
      MainPagerViewModelFactory mainPagerViewModelFactory) {
    instance.mainPagerViewModelFactory = mainPagerViewModelFactory;
  }
}
