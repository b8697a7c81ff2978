package app.dialogs

import android.content.Context
import app.model.AppInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class InstalledAppsCoroutine(private val mContext: Context) : suspend (CoroutineScope) -> ArrayList<AppInfo> {

    override suspend fun invoke(scope: CoroutineScope): ArrayList<AppInfo> {
        // withContext suspends the caller until the task has finished on the IO dispatcher.
        return withContext(Dispatchers.IO, InstalledAppsTask(mContext))
    }
}
