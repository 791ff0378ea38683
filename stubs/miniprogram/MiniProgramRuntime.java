package miniprogram;

/**
 * Stand-in for the mini-program runtime, which isn't here: it keeps the app id and package path it
 * was given, where a run can read them.
 */
public class MiniProgramRuntime {

    private static String appId;
    private static String path;

    public static void release(String appId, String path) {
        MiniProgramRuntime.appId = appId;
        MiniProgramRuntime.path = path;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getPath() {
        return path;
    }
}
