package cn.sylarex.android.grid;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "cn.sylarex.android.grid";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "quanzhouJinjiang";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final String BASE_HOST = "https://api-test.example:44144/";
}
