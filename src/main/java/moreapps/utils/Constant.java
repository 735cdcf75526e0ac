/*
 * Shared settings for the app list: the request address and company id, the JSON key names that
 * AppListActivity reads from each response entry, and action strings and a notification id grouped
 * in nested interfaces.
 */
package moreapps.utils;

public class Constant {

    public static String MORE_APP_API = "http://apps.example/MoreApps/webservices/get_company_detail.php";
    public static String COMPANY_ID = "5";

    /**
     * Top-level key of the array of app entries; the JSON_OBJ keys name fields inside each entry.
     */
    public static String ARRYA_LIST = "Data";
    public static String JSON_OBJ_ID = "id";
    public static String JSON_OBJ_APP_NAME = "app_name";
    public static String JSON_OBJ_PACKAGE_NAME = "package_name";
    public static String JSON_OBJ_ICON_URL = "icon_url";
    public static String JSON_OBJ_IMAGE_URL = "image_url";
    public static String JSON_OBJ_COMPANY_ID = "company_id";
    public static String JSON_OBJ_COMPANY_NAME = "company_name";
    public static String JSON_OBJ_DESCRIPTION = "description";

    public interface ACTION {
        public static String MAIN_ACTION = "statusinstafastsave.action.main";
        public static String STARTFOREGROUND_ACTION = "statusinstafastsave.action.startforeground";
        public static String STOPFOREGROUND_ACTION = "statusinstafastsave.action.stopforeground";
    }

    public interface NOTIFICATION_ID {
        public static int FOREGROUND_SERVICE = 101;

    }
}
