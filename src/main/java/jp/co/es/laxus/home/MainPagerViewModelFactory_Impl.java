/*
 * Implements MainPagerViewModelFactory by forwarding each create call, with its integer argument,
 * to a shared MainPagerViewModel_Factory that supplies the other dependencies.
 */
package jp.co.es.laxus.home;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class MainPagerViewModelFactory_Impl implements MainPagerViewModelFactory {
  private final MainPagerViewModel_Factory delegateFactory;

  MainPagerViewModelFactory_Impl(MainPagerViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public MainPagerViewModel create(int testNum) {
    return delegateFactory.get(testNum);
  }

  public static Provider<MainPagerViewModelFactory> create(
      MainPagerViewModel_Factory delegateFactory) {
    // InstanceFactory wraps this one Impl, so every get on the returned provider yields that same
    // object.
    return InstanceFactory.create(new MainPagerViewModelFactory_Impl(delegateFactory));
  }
}
