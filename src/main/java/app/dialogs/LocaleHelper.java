/*
 * Chooses the app's display language and returns a Context whose resources use it. applyLanguage
 * decides the language from a stored mode and a stored language key. It then calls
 * createLocalizedContext, which also changes the JVM default locale. Both getSystemLanguage and
 * applyLanguage accept a code only if it appears among the first 20 entries of
 * ScanUtils.languageCodes, and otherwise fall back to "en".
 */
package app.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public final class LocaleHelper {
    public final SharedPreferences prefs;

    public Context context;

    public LocaleHelper(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context;
    }

    /**
     * Reads Locale.getDefault(). createLocalizedContext overwrites that default, so after one call
     * this returns the app's chosen language rather than the device's. Needs languageCodes to have
     * at least 20 entries.
     */
    public final String getSystemLanguage() {
        String languageCode = "en";
        for (int i = 0; i < 20; i++) {
            if (ScanUtils.languageCodes[i].equals(Locale.getDefault().getLanguage())) {
                languageCode = Locale.getDefault().getLanguage();
                break;
            }
        }
        return languageCode;
    }

    public final Context applyLanguage(Context context) {
        String language;
        // A stored value of 0 means follow the device. Any other value keeps whatever is already
        // stored under "language_key".
        boolean automaticLang = PrefsStore.getInstance(this.context).getInt("dl_language_new") == 0;

        if (automaticLang) {
            // Uses the system Resources configuration, which Locale.setDefault in this class does
            // not change, so it still reflects the device language.
            language = Resources.getSystem().getConfiguration().locale.getLanguage();

            // If "fr" matches, for example, the loop breaks and "fr" is kept. If nothing matches,
            // the i == 19 pass sets "en".
            for (int i = 0; i < 20; i++) {
                if (ScanUtils.languageCodes[i].equals(language)) {
                    break;
                }
                if (i + 1 == 20) {
                    language = "en";
                }
            }

            // Saves and applies the new device language only when it differs from the stored one.
            // Otherwise it falls through and applies the stored value, which in automatic mode is
            // then the same language.
            if (!this.prefs.getString("language_key", getSystemLanguage()).equals(language)) {
                prefs.edit()
                        .putString("language_key", language)
                        .apply();
                return createLocalizedContext(context, language);
            }
        }
        language = this.prefs.getString("language_key", getSystemLanguage());
        Context localContext = createLocalizedContext(context, language);
        return localContext;
    }

    public final Context createLocalizedContext(Context context, String language) {
        Locale locale = new Locale(language);
        // Changes the default locale for the whole process, not just for the returned Context.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());

        boolean isNougatOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

        if (isNougatOrLater) {
            // LinkedHashSet keeps insertion order and drops duplicates. The chosen locale comes
            // first and takes priority, followed by the system list without an equal repeat of it.
            Set<Locale> languages = new LinkedHashSet<>();
            languages.add(locale);
            LocaleList systemLocales = LocaleList.getDefault();
            for (int i = 0; i < systemLocales.size(); i++) {
                languages.add(systemLocales.get(i));
            }

            Locale[] localsArray = languages.toArray(new Locale[0]);
            config.setLocales(new LocaleList(localsArray));

            context = context.createConfigurationContext(config);
        } else {
            config.setLocale(locale);
            context = context.createConfigurationContext(config);
        }

        return context;
    }
}
