package sdk.core.common.base.upload;

/**
 * Addresses of the DUOT log server. The system property "duot.log.server" gives the base address;
 * without it the stand-in server on this machine is used.
 */
public class UploadConfig {
    public static String BASE_URL = System.getProperty("duot.log.server", "http://localhost:8689");
    public static String UPLOAD_URL = BASE_URL + "/upload";
    public static String REPORT_URL = BASE_URL + "/report";
}
