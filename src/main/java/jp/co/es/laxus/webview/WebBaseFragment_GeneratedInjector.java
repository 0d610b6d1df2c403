/*
 * Installed in FragmentComponent; Hilt_WebBaseFragment.inject casts its component to this type and
 * calls it once to fill WebBaseFragment's @Inject fields.
 */
package jp.co.es.laxus.webview;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = WebBaseFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface WebBaseFragment_GeneratedInjector {
  void injectWebBaseFragment(WebBaseFragment webBaseFragment);
}
