/*
 * Asks the hidden android.os.SystemProperties class for one property, reached by reflection with
 * an empty-string default. A non-empty value counts as MIUI.
 */
package alrera.clockmaster.utils;

import java.lang.reflect.Method;

/**
 * Tells whether the system runs Xiaomi's MIUI, which sets the ro.miui.ui.version.name property.
 */
public class MIUIUtils {
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    public static boolean isMIUI() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            String versionName = (String) get.invoke(null, KEY_MIUI_VERSION_NAME, "");
            return versionName != null && !versionName.isEmpty();
        } catch (Exception e) {
            // Any reflection failure, such as the class or method being unavailable, answers
            // false.
            return false;
        }
    }
}
