package app.dialogs

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Global state of the running app, shared by the screens, listeners and coroutines.
 * Kotlin reads the members as AppState.x; Java reads the same static fields (AppState.x) and
 * the companion as AppState.Companion / AppState.companion.
 * Where callers set a flag under one name and read it under another, the other names are
 * delegates of one storage (or the same AtomicBoolean).
 */
class AppState {

    open class AppStateCompanion

    companion object : AppStateCompanion() {
        @JvmField val companion: AppStateCompanion = this

        // Main screen: page shown (0 scanner, 1 create, 2 history, 3 settings, 4 batch result)
        @JvmField var currentScreen = 0
        // The pager's page listener records the page here; onBackPressed routes by currentScreen.
        var currentTab by ::currentScreen
        @JvmField var showInterstitialAdonActivityChange = 0
        @JvmField var appStatus = 0
        @JvmField val busy = AtomicBoolean(false)
        @JvmField var filterPosition = 0
        @JvmField var scanAttempts = 0
        @JvmField val isLoading = AtomicBoolean(false)
        @JvmField val cameraPaused = AtomicBoolean(false)

        // Table a "CREATE" result is stored in: 0 the scan table (set by the gallery decode),
        // otherwise the generate table.
        @JvmField var scanMode = 1
        var appMode by ::scanMode
        var createMode by ::scanMode

        // Scanner lock: set while a result (or the manual-input dialog, or an ad before it) is
        // being handled, so camera frames are dropped; cleared when the scanner takes over again.
        @JvmField val processing = AtomicBoolean(false)
        @JvmField val scanningFlag = processing
        @JvmField val isScanning = processing
        @JvmField val isGuidelineValueNot = processing
        @JvmField val adShowing = processing
        @JvmField val adShownFlag = processing
        @JvmField val adShown = processing
        @JvmField val readyFlag = processing
        @JvmField val adResumeAllowed = processing

        @JvmField var isScanInProgress = false
        @JvmField var showResultBack = false
        @JvmField var isBatchResultShown = false
        @JvmField var backPressHandled = false
        @JvmField var scannerStarted = false
        @JvmField var historyPending = false
        @JvmField var batchPending = false
        @JvmField var cameraPending = false
        @JvmField var pendingFlag = false
        @JvmField var isPaused = false
        @JvmField var isBusy = false
        @JvmField var isPicking = false
        @JvmField var isFromSend = false
        @JvmField var shareOurApp = false
        @JvmField var isExiting = false
        @JvmField var hideResultFooter = false
        @JvmField var isRestarting = false
        var wasRestarted by ::isRestarting

        // Exit dialog (RatingDialog): stage of the back-press exit flow and the dialog's state
        @JvmField var exitStage = 0
        @JvmField var dialogState = 0
        var exitPromptStep by ::dialogState
        @JvmField var isExitDialogShowing = false
        var isRatingShowing by ::isExitDialogShowing
        var ratingDialogShown by ::isExitDialogShowing
        var showRating by ::isExitDialogShowing
        var ratingPrompted by ::isExitDialogShowing
        // Result rating dialog (RatingDialog2) shown in this session
        @JvmField var dialogShown = false
        var isRatingShown by ::dialogShown
        @JvmField val ratingInProgress = AtomicBoolean(false)
        @JvmField var exitPrompted = false
        @JvmField var sessionCounter = 0L

        // Ads: interstitial counter limit (remote config show_inter_counter)
        @JvmField var showInterCounter = 0L
        var interAdInterval by ::showInterCounter
        var interAdLimit by ::showInterCounter
        var interCounterLimit by ::showInterCounter
        var interFrequency by ::showInterCounter
        var interLimit by ::showInterCounter
        @JvmField var scanInterShown = false
        @JvmField var isAdBeingDisplayed = false
        @JvmField val adFlag = AtomicBoolean(false)
        @JvmField val adRequested = AtomicBoolean(false)

        // Multi-selection in the history and batch-result lists
        @JvmField var selectionMode = false
        var isSelectionMode by ::selectionMode
        var selectionActive by ::selectionMode
        @set:JvmName("setIsSelectionActive") var isSelectionActive by ::selectionMode
        var isMultiSelectMode by ::selectionMode
        var isBatchSelectionMode by ::selectionMode
        var batchSelecting by ::selectionMode
        var hasSelection by ::selectionMode
        var isSelectionPending by ::selectionMode
        var pendingSelection by ::selectionMode
        var isSelectionBarOpen by ::selectionMode
        var pendingClear by ::selectionMode
        var flagS by ::selectionMode
        var isLocked by ::selectionMode
        var isMenuBusy by ::selectionMode
        @JvmField var allSelected = false
        var isAllSelected by ::allSelected
        var isSelectAll by ::allSelected
        @JvmField var isScanLocked = false
        var isScanSelectLocked by ::isScanLocked
        @JvmField var isGenerateLocked = false

        // Search in the history and batch-result lists (the query is pref search_text)
        @JvmField var isSearchActive = false
        var isSearchTextActive by ::isSearchActive
        var searchActive by ::isSearchActive
        var searchEnabled by ::isSearchActive
        @set:JvmName("setIsSearchEnabled") var isSearchEnabled by ::isSearchActive
        var isSearching by ::isSearchActive
        var isSearchMode by ::isSearchActive
        var searchClicked by ::isSearchActive
        var isResultMode by ::isSearchActive
        var configState by ::isSearchActive
        var isSearchBarOpen by ::isSearchActive
        var pendingSearch by ::isSearchActive
        // Search opened on one history tab (0 scans, 1 created, 2 favourites)
        @JvmField var scanSearchActive = false
        var isScanSearchActive by ::scanSearchActive
        var searchFromScan by ::scanSearchActive
        var flagL by ::scanSearchActive
        @JvmField var scanSearchQueryEntered = false
        var scanSearchApplied by ::scanSearchQueryEntered
        var flagR by ::scanSearchQueryEntered
        @JvmField var createSearchActive = false
        var isCreateSearchActive by ::createSearchActive
        var searchFromGenerate by ::createSearchActive
        var flagM by ::createSearchActive
        @JvmField var createSearchQueryEntered = false
        var createSearchApplied by ::createSearchQueryEntered
        var flagQ by ::createSearchQueryEntered
        @JvmField var favouriteSearchActive = false
        var isFavSearchActive by ::favouriteSearchActive
        var searchFromHistory by ::favouriteSearchActive
        var flagO by ::favouriteSearchActive

        // History language filter (the code is pref selected_lang)
        @JvmField var isFilterActive = false
        var isFilterApplied by ::isFilterActive
        var isLanguageFilterOn by ::isFilterActive
        var languageFilterActive by ::isFilterActive
        var languageChanged by ::isFilterActive
        var langSelected by ::isFilterActive
        var useSearchFlag by ::isFilterActive
        var isPro by ::isFilterActive
        var pendingFilter by ::isFilterActive
        @JvmField var pendingSort = false
        @JvmField var isDataLoaded = false
    }
}
