/*
 * Fills BagAnimationSettingsActivity's injected field, mainPagerViewModelFactory, from a Provider.
 * injectMembers fetches the value and hands it to a static setter, which writes the field
 * directly. The field must therefore stay non-private and reachable from this package.
 */
package jp.co.es.laxus.mypage;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import jp.co.es.laxus.home.MainPagerViewModelFactory;

@QualifierMetadata
@DaggerGenerated
public final class BagAnimationSettingsActivity_MembersInjector implements MembersInjector<BagAnimationSettingsActivity> {
  /**
   * Read once per injectMembers call, so each injected activity receives whatever the Provider
   * returns at that moment.
   */
  private final Provider<MainPagerViewModelFactory> mainPagerViewModelFactoryProvider;

  public BagAnimationSettingsActivity_MembersInjector(
      Provider<MainPagerViewModelFactory> mainPagerViewModelFactoryProvider) {
    this.mainPagerViewModelFactoryProvider = mainPagerViewModelFactoryProvider;
  }

  public static MembersInjector<BagAnimationSettingsActivity> create(
      Provider<MainPagerViewModelFactory> mainPagerViewModelFactoryProvider) {
    return new BagAnimationSettingsActivity_MembersInjector(mainPagerViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(BagAnimationSettingsActivity instance) {
    // This is the only field injected. A new injected field in the activity needs a matching
    // Provider and setter here.
    injectMainPagerViewModelFactory(instance, mainPagerViewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("jp.co.es.laxus.mypage.BagAnimationSettingsActivity.mainPagerViewModelFactory")
  public static void injectMainPagerViewModelFactory(BagAnimationSettingsActivity instance,
      MainPagerViewModelFactory mainPagerViewModelFactory) {
    // A plain assignment with no null check, so a null from the Provider would be stored as is.
    instance.mainPagerViewModelFactory = mainPagerViewModelFactory;
  }
}
