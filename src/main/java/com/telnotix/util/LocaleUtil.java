/*
 * Stores the system's primary locale in the "setting" preferences and later builds the app locale
 * from those values or from an explicit "language" choice. applyLocale reads the language and
 * country keys that saveSystemLocale writes, so saving must happen first whenever no "zh" or "en"
 * choice is set. isChineseLocale checks only the current configuration's first locale.
 */
package com.telnotix.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LocaleUtil {
    public static void saveSystemLocale(Context mContext){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            LocaleList localeList = LocaleList.getDefault();
            // On API 24 and above the first list entry is the user's primary locale; an empty list
            // saves nothing.
            if (localeList.size() > 0) {
                for (int i = 0; i < localeList.size(); i++) {
                    AppLog.logError("===localeList==="+i+localeList.get(i).getLanguage()+"-"+localeList.get(i).getCountry());
                }
                PreferenceUtil.savePreference(mContext,"setting","local_language",localeList.get(0).getLanguage());
                // The country key is written only when it is non-empty, so a country saved earlier
                // stays in place when the new locale has none.
                if (!TextUtils.isEmpty(localeList.get(0).getCountry())){
                    PreferenceUtil.savePreference(mContext,"setting","local_language_country",localeList.get(0).getCountry());
                }
            }
        }else {
            Locale defaultLocale = Locale.getDefault();
            PreferenceUtil.savePreference(mContext,"setting","local_language",defaultLocale.getLanguage());
            if (!TextUtils.isEmpty(defaultLocale.getCountry())){
                PreferenceUtil.savePreference(mContext,"setting","local_language_country",defaultLocale.getCountry());
            }
        }

    }

    public static boolean isChineseLocale(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = context.getResources().getConfiguration().getLocales();
            if (localeList.size() > 0) {
                // Locale.equals needs both language zh and country CN, so zh_TW or a bare zh
                // returns false.
                if (localeList.get(0).equals(Locale.CHINA)) {
                    return true;
                }
            }
        }else {
            if (context.getResources().getConfiguration().locale.equals(Locale.CHINA)){
                return true;
            }

        }
        return false;
    }

    public static Context applyLocale(Context context) {
        Configuration config = context.getResources().getConfiguration();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        String language_str = PreferenceUtil.getPreference(context, "setting", "language");
        Locale locale;

        // "zh" maps to Simplified Chinese and "en" to English, ignoring case; any other value,
        // including an unset one, falls back to the saved system locale, so saved "fr" and "CA"
        // give fr_CA.
        if ("zh".equalsIgnoreCase(language_str)) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if ("en".equalsIgnoreCase(language_str)) {
            locale = Locale.ENGLISH;
        } else {

            String local_language = PreferenceUtil.getPreference(context, "setting", "local_language");
            String local_language_country = PreferenceUtil.getPreference(context, "setting", "local_language_country");
            locale = new Locale(local_language,local_language_country);
        }
        // On API 24 and above the locale takes effect only in the new context from
        // createConfigurationContext, so callers must use the returned context; older levels
        // update the given context's resources in place and return that same context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocales(new LocaleList(locale));
            return context.createConfigurationContext(config);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
            context.getResources().updateConfiguration(config, dm);
            return context;
        } else {
            config.locale = locale;
            context.getResources().updateConfiguration(config, dm);
            return context;
        }
    }
}
