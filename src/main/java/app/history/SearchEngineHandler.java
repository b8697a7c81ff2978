package app.history;

import kotlin.jvm.functions.Function1;

import app.model.SearchEngine;
import app.dialogs.AnalyticsLogger;

/**
 * Shows the chosen engine and logs one analytics event per known engine name.
 */
public final class SearchEngineHandler implements Function1 {
    public final History fragment;

    public SearchEngineHandler(History fragment) {
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        SearchEngine engine = (SearchEngine) value;
        // The label is set first, so it updates even for names not listed below.
        fragment.searchEngineText.setText(engine.name);
        // Names compare case-insensitively. An unmatched name logs nothing. Event suffixes are
        // fixed strings, so renaming an engine drops its event unless both are changed.
        if (engine.name.equalsIgnoreCase("Device Default")) {
            AnalyticsLogger.logEvent(fragment.context, "settings_search_engine_Default", false);
        } else if (engine.name.equalsIgnoreCase("Device Google")) {
            AnalyticsLogger.logEvent(fragment.context, "settings_search_engine_Google", false);
        } else if (engine.name.equalsIgnoreCase("Bing")) {
            AnalyticsLogger.logEvent(fragment.context, "settings_search_engine_Bing", false);
        } else if (engine.name.equalsIgnoreCase("Yahoo")) {
            AnalyticsLogger.logEvent(fragment.context, "settings_search_engine_Yahoo", false);
        } else if (engine.name.equalsIgnoreCase("Yandex")) {
            AnalyticsLogger.logEvent(fragment.context, "settings_search_engine_Yandex", false);
        } else if (engine.name.equalsIgnoreCase("DuckDuckGo")) {
            AnalyticsLogger.logEvent(fragment.context, "settings_search_engine_DuckDuckGo", false);
        } else if (engine.name.equalsIgnoreCase("Qwant")) {
            AnalyticsLogger.logEvent(fragment.context, "settings_search_engine_Qwant", false);
        } else if (engine.name.equalsIgnoreCase("Ecosia")) {
            AnalyticsLogger.logEvent(fragment.context, "settings_search_engine_Ecosia", false);
        } else if (engine.name.equalsIgnoreCase("Ask.com")) {
            // The event suffix is AskCom, without the dot.
            AnalyticsLogger.logEvent(fragment.context, "settings_search_engine_AskCom", false);
        }
        return null;
    }
}
