/*
 * Writes history items as CSV rows through the given writer, in one of two column layouts: scan
 * records when withResultColumn is true, generated-code records otherwise. Header entries are
 * always skipped. While the global selection mode is on, only selected items are written. After
 * the rows it can launch the share continuation on the main dispatcher, and it then flushes and
 * closes the writer.
 */
package app.history

import com.github.doyaaaaaken.kotlincsv.client.ICsvFileWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.HistoryModel
import app.dialogs.AppState
import java.io.File
import kotlin.jvm.internal.Ref

 class CsvExportWriter2(
    private val withResultColumn: Boolean,
    private val scanItems: ArrayList<HistoryModel>,
    private val shareAfterWrite: Boolean,
    private val fragment: HistoryBaseFragment,
    private val outputFile: Ref.ObjectRef<File>
) : Function1<ICsvFileWriter, Unit> {

    override operator fun invoke(csvWriter: ICsvFileWriter) {
        // Each header must match the value order of its rows. The layouts differ: Image Path is
        // last in the scan layout but sixth in the generated one.
        if(withResultColumn) {
            csvWriter!!.writeRow(listOf("Scan Id","Scan Code","Scan Type","Timestamp","Result","Date","SqlDate","BookMark","Note","Image Path"))
        } else {
            csvWriter!!.writeRow(listOf("Scan Id","Scan Code","Scan Type","Timestamp","SqlDate","Image Path","BookMark","Note","StyleModel"))
        }
        for(historyModel in scanItems){
            if(withResultColumn){
                val scan = historyModel.scanDataModel
                // Selection mode is read for each item. An item with a null scan model is skipped
                // in both modes, because neither check is true for null.
                if(AppState.isSelectionMode){
                    if (scan?.isSelected == true && !scan.isHeader) {
                        // A missing note becomes an empty string, while other null fields reach
                        // the writer as null.
                        csvWriter!!.writeRow(listOf(scan?.scannedId,scan?.scannedCode,scan?.scannedType,scan?.time,scan?.result,scan?.date,scan?.sqlDate
                            ,scan?.bookMark,scan?.note ?: "",scan?.scannedImg))
                    }
                }else{
                    if (scan?.isHeader == false) {
                        csvWriter!!.writeRow(listOf(scan?.scannedId,scan?.scannedCode,scan?.scannedType,scan?.time,scan?.result,scan?.date,scan?.sqlDate
                            ,scan?.bookMark,scan?.note ?: "",scan?.scannedImg))
                    }

                }
            }
            else{
                // The same filtering applies here to generateTypeModel, and the scan model is
                // ignored in this layout.
                val generate = historyModel.generateTypeModel
                if(AppState.isSelectionMode) {
                    if (generate?.isSelected == true && !generate.isHeader) {
                        csvWriter!!.writeRow(listOf(generate?.scannedId,generate?.scannedCode,generate?.scannedType,generate?.time,generate?.sqlDate
                            ,generate?.generateImgPath,generate?.bookMark,generate?.note ?: "",generate?.stylishQRModel))
                    }
                }else{
                    if (generate?.isHeader == false) {
                        csvWriter!!.writeRow(listOf(generate?.scannedId,generate?.scannedCode,generate?.scannedType,generate?.time,generate?.sqlDate
                            ,generate?.generateImgPath,generate?.bookMark,generate?.note ?: "",generate?.stylishQRModel))
                    }
                }
            }
        }

        // The share continuation is launched but not awaited. The flush and close below run in
        // this call without waiting for it.
        if (shareAfterWrite) {
            val mainScope = CoroutineScope(Dispatchers.Main)
            mainScope.launch { SaveFileContinuation(fragment, outputFile).invoke() }
        }
        csvWriter.flush()
        csvWriter.close()
    }

}
