/*
 * Supplies AppConfig from the module's provideAppConfig, which takes no dependencies. Because of
 * that, the factory holds no state, and one shared instance serves every caller.
 */
package jp.co.es.laxus.resources;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AppConfigModule_ProvideAppConfigFactory implements Factory<AppConfig> {
  @Override
  public AppConfig get() {
    return provideAppConfig();
  }

  public static AppConfigModule_ProvideAppConfigFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppConfig provideAppConfig() {
    // A null from the module raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(AppConfigModule.INSTANCE.provideAppConfig());
  }

  // Holder class: the JVM creates INSTANCE once, when create() first touches this class, and later
  // calls reuse the same factory.
  private static final class InstanceHolder {
    private static final AppConfigModule_ProvideAppConfigFactory INSTANCE = new AppConfigModule_ProvideAppConfigFactory();
  }
}
