package purify.phonecollage.moblepurify;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "daniu.clean.masters";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 10010001;
  public static final String VERSION_NAME = "1.01.001";
}
