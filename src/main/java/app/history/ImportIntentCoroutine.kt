package app.history

import android.content.Intent
import app.dialogs.createImportingDialog
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.GenerateDataEntity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity
import com.github.doyaaaaaken.kotlincsv.dsl.csvReader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * History CSV import (request 1998, started by HistoryBaseFragment.openCsvPicker): reads a file
 * written by exportHistoryToFile, the scan layout (10 columns, with Result) or the created-codes
 * layout (9 columns), and adds its rows as new history rows. Any other file shows the
 * "unsupported file" toast. isGenerated tells importCompletion which tab to reload.
 */
class ImportIntentCoroutine(
    private val data: Intent?,
    private val fragment: HistoryBaseFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val context = fragment.appContext ?: return
        val uri = data?.data ?: return
        val isGenerated = Ref.BooleanRef()
        withContext(Dispatchers.Main) {
            fragment.exitDialog = context.createImportingDialog()
            fragment.exitDialog?.show()
        }

        val rows = try {
            context.contentResolver.openInputStream(uri)?.use { csvReader().readAll(it) }
        } catch (e: Exception) {
            null
        }
        val header = rows?.firstOrNull()
        if (rows == null || header == null || header.firstOrNull() != "Scan Id" || (header.size != 10 && header.size != 9)) {
            withContext(Dispatchers.Main) {
                UnsupportedFileCoroutine(isGenerated, fragment).invoke()
            }
            return
        }

        // Imported rows get new ids (0 lets the database assign one)
        isGenerated.element = header.size == 9
        if (isGenerated.element) {
            val list = rows.drop(1).map {
                GenerateDataEntity(0, it[1], it[2], it[3], it[4], it[6].toIntOrNull() ?: 0, it[7]).apply {
                    generateImgPath = it[5]
                    stylishQRModel = it[8]
                }
            }
            fragment.viewModel?.addAll(list)
        } else {
            val list = rows.drop(1).map {
                ScanDataEntity(0, it[1], it[2], it[9], it[3], it[4], it[5], it[6], it[7].toIntOrNull() ?: 0, it[8])
            }
            fragment.viewModel?.insertAll(list)
        }
        fragment.pendingUpdate = true
        withContext(Dispatchers.Main) {
            importCompletion(isGenerated, fragment)
        }
    }
}
