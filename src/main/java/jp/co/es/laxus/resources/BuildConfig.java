package jp.co.es.laxus.resources;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "jp.co.es.laxus.resources";

  public static final String BUILD_TYPE = "release";

  public static final String APP_URL_BASE = "https://app.rental-service.example";

  public static final String AWS_IDENTITY_POOL_ID = "YOUR_AWS_IDENTITY_POOL_ID";

  public static final String AWS_IDENTITY_BUCKET_NAME = "YOUR_AWS_BUCKET_NAME";
}
