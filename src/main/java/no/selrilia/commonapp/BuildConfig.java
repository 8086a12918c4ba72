package no.selrilia.commonapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "no.altaposten.push";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "altaposten";

  public static final int VERSION_CODE = 2024011073;

  public static final String VERSION_NAME = "1.5.3";
}
