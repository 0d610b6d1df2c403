package dagger.hilt.internal.aggregatedroot.codegen;

import dagger.hilt.android.HiltAndroidApp;
import dagger.hilt.internal.aggregatedroot.AggregatedRoot;

/**
 * This class should only be referenced by generated code! This class aggregates information across multiple compilations.
 */
@AggregatedRoot(
    root = "jp.co.es.laxus.home.AnalyticsApp",
    rootPackage = "jp.co.es.laxus.home",
    originatingRoot = "jp.co.es.laxus.home.AnalyticsApp",
    originatingRootPackage = "jp.co.es.laxus.home",
    rootAnnotation = HiltAndroidApp.class,
    rootSimpleNames = "AnalyticsApp",
    originatingRootSimpleNames = "AnalyticsApp"
)
public class _jp_co_es_laxus_home_AnalyticsApp {
}
