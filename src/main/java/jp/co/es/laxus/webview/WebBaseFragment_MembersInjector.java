/*
 * Fills the two injected fields of a WebBaseFragment from providers. The constructor or create
 * stores one provider per field. injectMembers asks each provider for a value and writes it
 * through the static setters, which can also be called alone with a ready value. Calling
 * injectMembers again overwrites both fields with what the providers return at that time.
 */
package jp.co.es.laxus.webview;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import jp.co.es.laxus.api.RetrofitClient;
import jp.co.es.laxus.home.MainPagerViewModelFactory;

/**
 * Sets the mainPagerViewModelFactory and retrofitClient fields of a WebBaseFragment. The fields are
 * assigned directly from this class, so they must not be private.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class WebBaseFragment_MembersInjector implements MembersInjector<WebBaseFragment> {
  // Kept unresolved; no value is fetched until injectMembers runs.
  private final Provider<MainPagerViewModelFactory> mainPagerViewModelFactoryProvider;

  private final Provider<RetrofitClient> retrofitClientProvider;

  public WebBaseFragment_MembersInjector(
      Provider<MainPagerViewModelFactory> mainPagerViewModelFactoryProvider,
      Provider<RetrofitClient> retrofitClientProvider) {
    this.mainPagerViewModelFactoryProvider = mainPagerViewModelFactoryProvider;
    this.retrofitClientProvider = retrofitClientProvider;
  }

  public static MembersInjector<WebBaseFragment> create(
      Provider<MainPagerViewModelFactory> mainPagerViewModelFactoryProvider,
      Provider<RetrofitClient> retrofitClientProvider) {
    return new WebBaseFragment_MembersInjector(mainPagerViewModelFactoryProvider, retrofitClientProvider);
  }

  // The factory is injected before the client, as the component does.
  @Override
  public void injectMembers(WebBaseFragment instance) {
    // The factory field is written before the client field.
    injectMainPagerViewModelFactory(instance, mainPagerViewModelFactoryProvider.get());
    injectRetrofitClient(instance, retrofitClientProvider.get());
  }

  // The annotation records the property's full name. A Kotlin lateinit property exposes its field
  // to Java with the property's visibility, so this direct assignment compiles.
  @InjectedFieldSignature("jp.co.es.laxus.webview.WebBaseFragment.mainPagerViewModelFactory")
  public static void injectMainPagerViewModelFactory(WebBaseFragment instance,
      MainPagerViewModelFactory mainPagerViewModelFactory) {
    instance.mainPagerViewModelFactory = mainPagerViewModelFactory;
  }

  @InjectedFieldSignature("jp.co.es.laxus.webview.WebBaseFragment.retrofitClient")
  public static void injectRetrofitClient(WebBaseFragment instance, RetrofitClient retrofitClient) {
    instance.retrofitClient = retrofitClient;
  }
}
