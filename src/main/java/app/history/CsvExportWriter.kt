/*
 * Writes history entries as CSV rows through a kotlin-csv writer: first a header row, then one row
 * per exported item. In batch selection mode only selected entries are written. When createFile is
 * set, it starts BatchCreateFileAction on the main dispatcher with the shared file reference, then
 * flushes and closes the writer.
 */
package app.history

import com.github.doyaaaaaken.kotlincsv.client.ICsvFileWriter
import app.dialogs.AppState
import app.model.HistoryModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import kotlin.jvm.internal.Ref

class CsvExportWriter(
    private val items: ArrayList<HistoryModel>,
    private val createFile: Boolean,
    private val fragment: BatchScanningResultFragment,
    private val fileRef: Ref.ObjectRef<File>
) : (ICsvFileWriter) -> Unit {
    /**
     * Fixed at true, so the header and every row use the scan-data columns taken from
     * scanDataModel.
     */
    private val isScanData: Boolean = true
    override fun invoke(writer: ICsvFileWriter) {
        // The header columns are in the same order as the values written for each row below, so
        // every column lines up with its value.
        if (isScanData) writer.writeRow(
            listOf(
                "Scan Id",
                "Scan Code",
                "Scan Type",
                "Timestamp",
                "Result",
                "Date",
                "SqlDate",
                "BookMark",
                "Note",
                "Image Path"
            )
        ) else writer.writeRow(
            listOf(
                "Scan Id",
                "Scan Code",
                "Scan Type",
                "Timestamp",
                "SqlDate",
                "Image Path",
                "BookMark",
                "Note",
                "StyleModel"
            )
        )
        // Example: in selection mode with three items of which one is selected, the output is the
        // header plus one data row.
        items.forEach { it ->
            var note = ""
            if (isScanData) {
                val scanData = it.scanDataModel
                // In selection mode only selected entries are exported
                if (AppState.isBatchSelectionMode && scanData?.isSelected != true)
                    // An item whose scan data is null is also skipped in selection mode, because
                    // null is not equal to true.
                    return@forEach

                if (scanData != null) {
                    // A missing note becomes an empty string, so the Note column is never null.
                    // The other fields are passed through as they are and may be null.
                    note = scanData.note ?: ""
                }

                writer.writeRow(
                    listOf(
                        scanData?.scannedId,
                        scanData?.scannedCode,
                        scanData?.scannedType,
                        scanData?.time,
                        scanData?.result,
                        scanData?.date,
                        scanData?.sqlDate,
                        scanData?.bookMark,
                        note,
                        scanData?.scannedImg
                    )
                )
            } else {
                val generateData = it.generateTypeModel
                // Same selection rule as the scan-data branch, applied to generateTypeModel.
                if (AppState.isBatchSelectionMode && generateData?.isSelected != true)
                    return@forEach

                if (generateData != null) {
                    note = generateData.note ?: ""
                }
                writer.writeRow(
                    listOf(
                        generateData?.scannedId,
                        generateData?.scannedCode,
                        generateData?.scannedType,
                        generateData?.time,
                        generateData?.sqlDate,
                        generateData?.generateImgPath,
                        generateData?.bookMark,
                        note,
                        generateData?.stylishQRModel
                    )
                )
            }
        }
        // fileRef passes the file to BatchCreateFileAction. The coroutine is only launched here
        // and runs on the main dispatcher apart from this call.
        if (createFile)
            CoroutineScope(Dispatchers.Main).launch { BatchCreateFileAction(fragment, fileRef).invokeSuspend() }
        // Flush comes before close so that buffered rows reach the output.
        writer.flush()
        writer.close()
    }
}
