package app.dialogs

import android.content.Context
import android.content.pm.PackageManager
import app.model.AppInfo
import java.text.Collator
import kotlinx.coroutines.CoroutineScope

/**
 * Collects the installed non-system apps, leaving out this app's own builds,
 * sorted by their label.
 */
internal class InstalledAppsTask(private val mContext: Context) : suspend (CoroutineScope) -> ArrayList<AppInfo> {

    /**
     * Runs entirely on the calling thread; the scope argument is never used.
     */
    override suspend fun invoke(scope: CoroutineScope): ArrayList<AppInfo> {
        val listOfApps = ArrayList<AppInfo>()
        // System apps are dropped below, and this app's own package names are left out as well.
        val packageList = mContext.packageManager.getInstalledApplications(PackageManager.GET_META_DATA)
        for (pkg in packageList) {
            // flag 1 marks a system app
            if ((pkg.flags and 1) != 1) {
                val appName = pkg.loadLabel(mContext.packageManager).toString()
                val icon = pkg.loadIcon(mContext.packageManager)
                val packages = pkg.packageName
                // Both of this app's own package names are skipped, so it never lists itself.
                if (packages != "com.dravofen.qrcodereader.barcodescanner.qrscannerX" && packages != "com.dravofen.qrcodereader.barcodescanner.qrscanner") {
                    listOfApps.add(AppInfo(appName, icon, packages))
                }
            }
        }
        // An empty or single-entry list needs no sorting.
        if (listOfApps.size > 1) {
            listOfApps.sortWith(AppLabelComparator())
        }
        return listOfApps
    }

    private class AppLabelComparator : Comparator<AppInfo> {
        override fun compare(a: AppInfo, b: AppInfo): Int {
            // Labels are compared by the locale's collation rather than as raw strings.
            return Collator.getInstance().compare(a.label, b.label)
        }
    }
}
