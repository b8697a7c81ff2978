package app.dialogs

import android.content.Context
import app.model.AppInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

internal class InstalledAppsCoroutine(private val mContext: Context) : suspend (CoroutineScope) -> ArrayList<AppInfo> {

    override suspend fun invoke(scope: CoroutineScope): ArrayList<AppInfo> {
        // runBlocking holds the calling thread until the task has finished on the IO dispatcher.
        return runBlocking(Dispatchers.IO, InstalledAppsTask(mContext))
    }
}
