package msg.anzzsdbirsday.com.birsdaytimet00;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tordetia.anusualremind";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "vivo";
  public static final int VERSION_CODE = 101;
  public static final String VERSION_NAME = "1.0.0";
}
