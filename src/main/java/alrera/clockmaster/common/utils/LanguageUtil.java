/*
 * Maps readable language names to locale tags of the form language or language-COUNTRY, and
 * converts between the two. The static table is filled once at class load and read by the lookups.
 * getAutoLanguage goes from a tag to a name, and getLanCountry goes from a name to a two-part
 * language/country array. getAutoLanCountry builds a tag in the same hyphenated form from the JVM
 * default locale, and getAppLocal reads the locale set in the application's resource
 * configuration.
 */
package alrera.clockmaster.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import java.util.Locale;
import java.util.Map;

public class LanguageUtil {
    /**
     * Keyed by display name and valued by tag; it is public and mutable, so anything added to it
     * later is seen by every lookup below.
     */
    public static ArrayMap<String, String> LanMap = new ArrayMap<>();

    static {
        LanMap.put("English", "en");
        LanMap.put("\u0420\u0443\u0441\u0441\u043a\u0438\u0439", "ru-RU");
        LanMap.put("Português (Brasil)", "pt-BR");
        LanMap.put("Português (Portugal)", "pt-PT");
        LanMap.put("Español (España)", "es-ES");
        LanMap.put("Español (América Latina)", "es-US");
        LanMap.put("Bahasa Indonesia", "in");
        LanMap.put("Deutsch", "de-DE");
        LanMap.put("Italiano", "it-IT");
        LanMap.put("Français", "fr-FR");
        LanMap.put("ไทย", "th");
        LanMap.put("العربية", "ar");
        LanMap.put("فارسی", "fa");
        LanMap.put("Türk", "tr");
        LanMap.put("日本語", "ja-JP");
        LanMap.put("ελληνικά", "el");
        LanMap.put("Dansk", "da");
        LanMap.put("Tiếng Việt", "vi");
        LanMap.put("Melayu", "ms");
        LanMap.put("हिंदी", "hi");
        LanMap.put("한국의", "ko-KR");
        LanMap.put("Polski", "pl-PL");
        LanMap.put("اردو", "ur-PK");
        LanMap.put("简体中文", "zh-CN");
        LanMap.put("繁体中文", "zh-HK");
        LanMap.put("繁体中文", "zh-TW");
    }

    /**
     * 获取app的设置的语言
     */
    public static final Locale getAppLocal(Context context) {
        // Reads through the application context; if its resources or configuration are null, the
        // JVM default locale is returned instead.
        Resources appResources = context.getApplicationContext().getResources();
        if (appResources != null) {
            Configuration configuration = appResources.getConfiguration();
            if (configuration != null) {
                return configuration.locale;
            }

        }
        return Locale.getDefault();
    }

    public static String getAutoLanCountry() {
        Locale local = Locale.getDefault();
        String lan = local.getLanguage();
        String country = local.getCountry();
        // Country is appended only when present: a de_DE locale gives "de-DE", and a locale with
        // no country gives just its language, such as "th".
        if (!TextUtils.isEmpty(country)) {
            lan = lan + "-" + country;
        }
        return lan;
    }

    public static String getAutoLanguage(String lan) {
        String autoLanguage = null;
        // Linear scan for an exact, case-sensitive tag match: "de-DE" yields "Deutsch", but
        // "de-AT" or plain "de" yield null, and a null argument throws.
        for (Map.Entry<String, String> entry : LanMap.entrySet()) {
            if (lan.equals(entry.getValue())) {
                autoLanguage = entry.getKey();
                break;
            }
        }
        return autoLanguage;
    }

    /**
     * 获取语言和国家
     *
     * @param language 语言
     * @return 语言数组长度为2，0表示语言，1表示国家
     */
    public static String[] getLanCountry(String language) {
        String[] array = null;
        if (!TextUtils.isEmpty(language)) {
            if (LanMap.containsKey(language)) {
                array = new String[2];
                String lan = LanMap.get(language);
                // Tags are split on the hyphen, so "de-DE" becomes {"de", "DE"}, while "en"
                // becomes {"en", ""} and the country slot is never null; an empty or unknown name
                // leaves the result null.
                if (lan.contains("-")) {
                    String[] strings = lan.split("-");
                    array[0] = strings[0];
                    array[1] = strings[1];
                } else {
                    array[0] = lan;
                    array[1] = "";
                }
            }
        }
        return array;
    }
}
