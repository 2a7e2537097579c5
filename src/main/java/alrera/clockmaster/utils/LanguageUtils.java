/*
 * Compares the default locale's language code with fixed codes to pick locale-specific behaviour.
 * This covers the starting 12/24-hour setting, detecting scripts written in Arabic letters, and
 * date strings built from resource patterns. Each check reads Locale.getDefault() when called, so
 * results follow any locale change. DateUtils uses isJapanese to place the AM/PM label and
 * isUkraine to add the " p" suffix.
 */
package alrera.clockmaster.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import alrera.clockmaster.R;
import alrera.clockmaster.common.utils.CommonLog;
import alrera.clockmaster.config.CommonConfig;

public class LanguageUtils {
    private static final String LANGUAGE_OF_GERMAN = "de";
    private static final String LANGUAGE_OF_JAPANESE = "ja";
    private static final String LANGUAGE_OF_ARAB = "ar";
    private static final String LANGUAGE_OF_PERSIA = "fa";
    private static final String LANGUAGE_OF_SPAIN = "es";
    private static final String LANGUAGE_OF_RUSSIAN = "ru";
    private static final String LANGUAGE_OF_URDU = "ur";
    private static final String LANGUAGE_OF_UKRAINE = "uk";


    /**
     * Overwrites the stored 12-hour setting: true for Arabic, false for German, unchanged for any
     * other language.
     */
    public static void initLanguage(Context context) {
        // 根据国家的习惯先改变常用的一些设置
        if (LanguageUtils.isArab()) {
            new CommonConfig(context).setTwelveHours(true);
        } else if (LanguageUtils.isGerman()) {
            new CommonConfig(context).setTwelveHours(false);
        }
    }

    /**
     * 是否阿语
     *
     * @return
     */
    public static boolean isArab() {
        String currentLanguage = Locale.getDefault().getLanguage();
        CommonLog.d("HiClock", "===current Language==" + currentLanguage);
        // getLanguage returns only the language part, so every Arabic region, such as ar-EG or
        // ar-SA, matches "ar".
        if (currentLanguage.equals(LANGUAGE_OF_ARAB)) {
            return true;
        }
        return false;
    }

    /**
     * 是否为阿拉伯书写体系
     *
     * @return
     */
    public static boolean isArabStyle() {
        String currentLanguage = Locale.getDefault().getLanguage();
        CommonLog.d("HiClock", "===current Language==" + currentLanguage);
        // Arabic, Persian and Urdu are all written in Arabic script, so any of the three returns
        // true.
        if (currentLanguage.equals(LANGUAGE_OF_ARAB) || currentLanguage.equals(LANGUAGE_OF_PERSIA) || currentLanguage.equals(LANGUAGE_OF_URDU)) {
            CommonLog.d("HiClock", "===current Language== true");
            return true;

        }
        CommonLog.d("HiClock", "===current Language==false");
        return false;
    }

    /**
     * 按date_for_dial_custom格式化日期，并把其中的%替换为月份名称
     */
    public static String parseArabDate(Context context, Calendar calendar) {
        // Formats with the resource pattern, turns underscores into spaces, then replaces % with
        // the month name. R.array.month is indexed by the zero-based MONTH, so March, MONTH 2,
        // uses month[2], and the array needs twelve names starting with January. Because the
        // underscores are replaced first, an underscore inside a month name is kept.
        return new SimpleDateFormat(context.getResources().getString(R.string.date_for_dial_custom), Locale
                .getDefault()).format(calendar.getTime()).replaceAll("_", " ")
                .replace("%", (context.getResources().getStringArray(R.array.month))[calendar.get
                        (Calendar.MONTH)]);

    }

    /**
     * AM/PM是否前置，当前始终返回false
     *
     * @return
     */
    public static boolean isAMPutAheadCountries() {
        return false;
    }

    /**
     * 是否西班牙语国家
     *
     * @return
     */
    public static boolean isSpain() {
        String language = Locale.getDefault().getLanguage();
        if (language.equals(LANGUAGE_OF_SPAIN)) {
            return true;
        }

        return false;
    }

    /**
     * 是否日语
     *
     * @return
     */
    public static boolean isJapanese() {
        String language = Locale.getDefault().getLanguage();
        if (language.equals(LANGUAGE_OF_JAPANESE)) {
            return true;
        }
        return false;
    }

    /**
     * Together with isArab, this decides the starting 12/24-hour setting in initLanguage.
     */
    public static boolean isGerman() {
        String currentLanguage = Locale.getDefault().getLanguage();
        if (currentLanguage.equals(LANGUAGE_OF_GERMAN)) {
            return true;

        }
        return false;

    }

    /**
     * 是否俄语
     *
     * @return
     */
    public static boolean isRussian() {
        String language = Locale.getDefault().getLanguage();
        if (language.equals(LANGUAGE_OF_RUSSIAN)) {
            return true;
        }
        return false;
    }

    public static boolean isUkraine() {
        String language = Locale.getDefault().getLanguage();
        // "uk" is the code for the Ukrainian language. When it matches, DateUtils appends " p" to
        // full dates.
        if (language.equals(LANGUAGE_OF_UKRAINE)) {
            return true;
        }
        return false;
    }


}
