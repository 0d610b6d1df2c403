/*
 * Writes a MainPagerViewModelFactory into MainActivity's field on behalf of Dagger. The provider
 * passed at construction is read once per injectMembers call. The value goes through the static
 * setter, which assigns the package-visible field directly. The same factory type is injected into
 * the goods list fragments, so whether they share one instance depends on the provider's scope.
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
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<MainPagerViewModelFactory> mainPagerViewModelFactoryProvider;

  public MainActivity_MembersInjector(
      Provider<MainPagerViewModelFactory> mainPagerViewModelFactoryProvider) {
    this.mainPagerViewModelFactoryProvider = mainPagerViewModelFactoryProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<MainPagerViewModelFactory> mainPagerViewModelFactoryProvider) {
    return new MainActivity_MembersInjector(mainPagerViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Not guarded against repeats: a second call reads the provider again and overwrites the
    // field.
    injectMainPagerViewModelFactory(instance, mainPagerViewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("jp.co.es.laxus.home.MainActivity.mainPagerViewModelFactory")
  public static void injectMainPagerViewModelFactory(MainActivity instance,
      MainPagerViewModelFactory mainPagerViewModelFactory) {
    instance.mainPagerViewModelFactory = mainPagerViewModelFactory;
  }
}
