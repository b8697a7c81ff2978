/*
 * Callback for a chosen search engine. It shows the engine's name on the fragment and logs an
 * analytics event naming that engine. Names are matched case-insensitively against a fixed list; a
 * name not on the list still updates the label but logs nothing. Returns Unit.
 */
package app.history;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.model.SearchEngine;
import app.dialogs.AnalyticsLogger;

public final class SearchEngineHandler implements Function1<SearchEngine, Unit> {
    public final SettingsFragment fragment;

    public SearchEngineHandler(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(SearchEngine value) {
        SearchEngine engine = value;
        // getName() must not be null, because it is both displayed here and compared below.
        fragment.engineSubText.setText(engine.getName());
        // The event suffix does not always equal the name. For example, "Device Default" logs
        // Default, "Device Google" logs Google and "Ask.com" logs AskCom.
        if (engine.getName().equalsIgnoreCase("Device Default")) {
            AnalyticsLogger.logEvent(fragment.context, "settings_search_engine_Default", false);
        } else if (engine.getName().equalsIgnoreCase("Device Google")) {
            AnalyticsLogger.logEvent(fragment.context, "settings_search_engine_Google", false);
        } else if (engine.getName().equalsIgnoreCase("Bing")) {
            AnalyticsLogger.logEvent(fragment.context, "settings_search_engine_Bing", false);
        } else if (engine.getName().equalsIgnoreCase("Yahoo")) {
            AnalyticsLogger.logEvent(fragment.context, "settings_search_engine_Yahoo", false);
        } else if (engine.getName().equalsIgnoreCase("Yandex")) {
            AnalyticsLogger.logEvent(fragment.context, "settings_search_engine_Yandex", false);
        } else if (engine.getName().equalsIgnoreCase("DuckDuckGo")) {
            AnalyticsLogger.logEvent(fragment.context, "settings_search_engine_DuckDuckGo", false);
        } else if (engine.getName().equalsIgnoreCase("Qwant")) {
            AnalyticsLogger.logEvent(fragment.context, "settings_search_engine_Qwant", false);
        } else if (engine.getName().equalsIgnoreCase("Ecosia")) {
            AnalyticsLogger.logEvent(fragment.context, "settings_search_engine_Ecosia", false);
        } else if (engine.getName().equalsIgnoreCase("Ask.com")) {
            AnalyticsLogger.logEvent(fragment.context, "settings_search_engine_AskCom", false);
        }
        return Unit.INSTANCE;
    }
}
