package alrera.clockmaster.Subfile;

/**
 * Values shared with the maker's app server: this app's id there, the links it sends, and the
 * server's base URL. The base URL is a setting: the system property "clockmaster.appserver"
 * points it at another server (runs and tests use one on this machine).
 */
public class Glob {
    public static final String BASE_URL_PROPERTY = "clockmaster.appserver";
    private static final String DEFAULT_BASE_URL = "http://appserver.example/apps/";

    public static String appID = "clockmaster";
    public static String acc_link = "";
    public static String privacy_link = "";

    public static String baseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }
}
