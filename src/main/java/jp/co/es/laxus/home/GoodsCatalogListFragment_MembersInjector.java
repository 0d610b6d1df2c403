/*
 * Sets the MainPagerViewModelFactory field of a GoodsCatalogListFragment through Dagger's
 * MembersInjector contract. The Provider given at construction is kept. Each injectMembers call
 * takes one factory from that Provider and passes it to the static setter, which writes the
 * fragment's field directly. For that reason the field must be visible from this package.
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
public final class GoodsCatalogListFragment_MembersInjector implements MembersInjector<GoodsCatalogListFragment> {
  // This is read again on every injectMembers call. Whether several fragments share one factory
  // depends on the scope of this provider.
  private final Provider<MainPagerViewModelFactory> mainPagerViewModelFactoryProvider;

  public GoodsCatalogListFragment_MembersInjector(
      Provider<MainPagerViewModelFactory> mainPagerViewModelFactoryProvider) {
    this.mainPagerViewModelFactoryProvider = mainPagerViewModelFactoryProvider;
  }

  public static MembersInjector<GoodsCatalogListFragment> create(
      Provider<MainPagerViewModelFactory> mainPagerViewModelFactoryProvider) {
    return new GoodsCatalogListFragment_MembersInjector(mainPagerViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(GoodsCatalogListFragment instance) {
    injectMainPagerViewModelFactory(instance, mainPagerViewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("jp.co.es.laxus.home.GoodsCatalogListFragment.mainPagerViewModelFactory")
  public static void injectMainPagerViewModelFactory(GoodsCatalogListFragment instance,
      MainPagerViewModelFactory mainPagerViewModelFactory) {
    instance.mainPagerViewModelFactory = mainPagerViewModelFactory;
  }
}
