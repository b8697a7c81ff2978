/*
 * Binds HistoryModel rows, from either scan or generated data, into a RecyclerView and forwards
 * edit and more taps to ResultCallback, each gated by canClickNow. It also saves or shares an item
 * as a text or CSV file through saveScanDataToFile, reporting the save with the myDir path.
 * Construction must run DownloadDirectoryCoroutine first so that myDir is set and the folder
 * exists. Replacing the items list calls showAd and then redraws every row.
 */
package app.createqr.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.model.HistoryModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import text.escape.FileSavedNotifier
import app.dialogs.AnalyticsLogger
import app.dialogs.PrefsStore
import app.dialogs.canClickNow
import app.dialogs.popupWindow
import app.dialogs.popupWindowAlt
import app.dialogs.saveScanDataToFile
import app.dialogs.ResultActions2
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

class HistoryAdapter(
    val callback: ResultCallback,
    val context: Context?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read only during binding, so a change shows after the rows are bound again.
     */
    var isCompactModeOn = false
    var items = ArrayList<HistoryModel>()
        set(value) {
            field = value
            showAd()
            notifyDataSetChanged()
        }

    private lateinit var inflater: LayoutInflater
    /**
     * Assigned by DownloadDirectoryCoroutine during init, before any save can read it.
     */
    lateinit var myDir: File

    init {
        // Runs before anything else so myDir is initialized. The inflater is created here only
        // with a non-null context; otherwise onCreateViewHolder creates it from the parent.
        DownloadDirectoryCoroutine(this).run()
        context?.let { inflater = LayoutInflater.from(it) }
    }

    private fun showAd() {
        // Any exception from the preference reads is swallowed, so the items setter still reaches
        // notifyDataSetChanged.
        try {
            if (context != null) {
                val key = PrefsStore.getInstance(context).getString("AdValue")
                val key2 = PrefsStore.getInstance(context).getString("AdValue2")
                if (key == "Facebook") {
                    itemCount
                } else if (key2 == "Facebook") {
                    itemCount
                }
            }
        } catch (e: Exception) {
        }
    }

    // Shares the item as a file; asText picks a text file over CSV
    fun shareItemFile(historyModel: HistoryModel, isScanned: Boolean, asText: Boolean) {
        // The event is logged even without a context, but the file is written and shared only when
        // one exists.
        AnalyticsLogger.logEvent(context, "more_share_item", false)
        if (context != null) {
            context.saveScanDataToFile(historyModel, isScanned, true, asText)
        }
    }

    // When granted, closes the open menus and shares the item in the background
    fun shareItemFileWhenGranted(
        historyModel: HistoryModel,
        isScanned: Boolean,
        asText: Boolean
    ): (Boolean) -> Unit = { granted ->
        if (granted) {
            // The open menus are closed before the share starts so they do not stay over the share
            // flow; a denied permission does nothing.
            popupWindowAlt?.dismiss()
            popupWindow?.dismiss()
            // The scope is created fresh and not tied to any lifecycle, so the share continues
            // after the caller's screen goes away.
            CoroutineScope(Dispatchers.IO).launch {
                shareItemFile(historyModel, isScanned, asText)
            }
        }
    }

    // Saves the item as a file, then reports the result on the main thread
    suspend fun saveItemFile(historyModel: HistoryModel, isScanned: Boolean, asText: Boolean) {
        // Without a context, saved stays null, and the check below treats it like a failed save.
        val saved = if (context != null) {
            context.saveScanDataToFile(historyModel, isScanned, false, asText)
        } else {
            null
        }
        // Toasts and notifier UI must run on the main thread, because callers may run this
        // function on an IO dispatcher.
        withContext(Dispatchers.Main) {
            if (saved == true) {
                // asText chooses both the analytics event and the message string; both branches
                // report the same myDir path.
                if (asText) {
                    AnalyticsLogger.logEvent(context, "more_save_as_txt", false)
                    FileSavedNotifier.show(
                        StringBuilder()
                            .append(context!!.getString(R.string.txt_data_saved))
                            .append(" in "),
                        myDir?.absolutePath,
                        context,
                        0
                    )
                } else {
                    AnalyticsLogger.logEvent(context, "more_save_as_csv", false)
                    FileSavedNotifier.show(
                        StringBuilder()
                            .append(context!!.getString(R.string.csv_data_saved))
                            .append(" in "),
                        myDir?.absolutePath,
                        context,
                        0
                    )
                }
            } else {
                // Shown for both a false result and a missing context.
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show()
            }
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as HistoryViewHolder
        val historyModel: HistoryModel? = items[position]
        // For a null entry, the row is not filled and keeps the views of whatever item the
        // recycled holder showed before.
        historyModel?.setItemValues(context, holder, isCompactModeOn, position)

        // The listeners capture position at bind time; if rows move without a rebind, the callback
        // gets the old index.
        holder.editButton.setOnClickListener {

            if (canClickNow()) {
                callback.onEditClick(historyModel!!, position)
            }
        }
        holder.moreButton.setOnClickListener {
            if (canClickNow()) {
                callback.onMoreClick(historyModel!!, position)
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Fallback for an adapter built with a null context: the inflater comes from the
        // RecyclerView's own context the first time a holder is created.
        if (!::inflater.isInitialized) inflater = LayoutInflater.from(parent.context)
        val view =
            inflater.inflate(
                R.layout.more_history_item_design,
                parent, false
            )
        return HistoryViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val resultImage: ImageView = itemView.findViewById(R.id.resultImage)
        val typeIcon: ImageView = itemView.findViewById(R.id.iconType)
        val typeText: TextView = itemView.findViewById(R.id.TextType)
        val dateText: TextView = itemView.findViewById(R.id.dateTextView)
        val resultText: TextView = itemView.findViewById(R.id.resultTextView)
        val moreButton: TextView = itemView.findViewById(R.id.moreText)
        val editButton: TextView = itemView.findViewById(R.id.editText)
        val editIcon: ImageView = itemView.findViewById(R.id.editIcon)
        val moreIcon: ImageView = itemView.findViewById(R.id.moreIcon)
        val bottomBar: ImageView = itemView.findViewById(R.id.bottomBar)
    }
}

/**
 * Fills a row of this list: type icon and name, the code and its date (time holds epoch
 * milliseconds, or a formatted date in older rows). Compact rows keep only the icons of the edit
 * and more buttons.
 */
fun HistoryModel.setItemValues(context: Context?, holder: HistoryAdapter.HistoryViewHolder, compactMode: Boolean, position: Int) {
    // Scan data wins over generated data; with neither, the function returns and the holder keeps
    // its previous contents.
    val entity = scanData ?: generateData ?: return
    val type = entity.scannedType ?: ""
    holder.typeIcon.setImageResource(ResultActions2.getTypeIcon(type))
    // Falls back to the raw type string when there is no context or the lookup returns an empty
    // name.
    holder.typeText.text = if (context != null) ResultActions2.getTypeName(type, context).ifEmpty { type } else type
    holder.resultText.text = entity.scannedCode
    // A numeric time such as "1700000000000" parses to a Long and is formatted with English month
    // names in the default time zone, whatever the device language. Any non-numeric value fails
    // toLongOrNull and is shown exactly as stored.
    holder.dateText.text = entity.time?.toLongOrNull()?.let { SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).format(it) } ?: entity.time
    // Compact mode removes the text buttons from layout with GONE, which leaves only their icons
    // in the row.
    holder.editButton.visibility = if (compactMode) View.GONE else View.VISIBLE
    holder.moreButton.visibility = if (compactMode) View.GONE else View.VISIBLE
}
