/*
 * Fills AnalyticsApp's appConfig field with an AppConfig taken from a Dagger provider, either
 * through injectMembers or through the static helper.
 */
package jp.co.es.laxus.home;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import jp.co.es.laxus.resources.AppConfig;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AnalyticsApp_MembersInjector implements MembersInjector<AnalyticsApp> {
  private final Provider<AppConfig> appConfigProvider;

  public AnalyticsApp_MembersInjector(Provider<AppConfig> appConfigProvider) {
    this.appConfigProvider = appConfigProvider;
  }

  public static MembersInjector<AnalyticsApp> create(Provider<AppConfig> appConfigProvider) {
    return new AnalyticsApp_MembersInjector(appConfigProvider);
  }

  @Override
  public void injectMembers(AnalyticsApp instance) {
    // Calls get() on each injection; whether the result is a shared or a fresh AppConfig depends
    // on how AppConfig is bound.
    injectAppConfig(instance, appConfigProvider.get());
  }

  @InjectedFieldSignature("jp.co.es.laxus.home.AnalyticsApp.appConfig")
  public static void injectAppConfig(AnalyticsApp instance, AppConfig appConfig) {
    // Assigns the field directly, so appConfig must not be private in AnalyticsApp.
    instance.appConfig = appConfig;
  }
}
