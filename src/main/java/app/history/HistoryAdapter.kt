package app.history

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.createqr.adapter.GenerateHistoryLongClickListener
import app.createqr.adapter.HistoryMenuClickListener
import app.createqr.adapter.HistoryRowClickListener
import app.createqr.adapter.PopupMenuClickListener
import app.createqr.adapter.ScanItemLongClickListener
import app.createqr.adapter.SelectionClickListener
import app.dialogs.ResultActions2
import app.dialogs.canClickNow
import app.dialogs.loadSelectedColorIcon
import app.dialogs.parseCorruptDateTime
import app.model.HistoryModel
import app.qrscan.presenter.ItemViewListener
import app.scanresult.ResultFormatter
import com.bumptech.glide.Glide
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * List adapter of the history tabs ("Scan", "Create", "Favourite") and of the batch scan results
 * ("Batch"). Rows are date headers or items (scan or generated entity). Row actions go to the
 * listener: long press selects (onItemBound), a tap opens the row or, in selection mode, toggles
 * it (onItemSelected, true when it deselects), the star toggles the favourite
 * (onItemLongClicked), and the "more" popup (showOptionsMenu) deletes (onItemClicked), edits
 * (onItemRecycled), shares or exports the row.
 */
class HistoryAdapter(
    val tag: String,
    val context: Context,
    items: ArrayList<HistoryModel>,
    val callback: ItemViewListener,
    val formatter: ResultFormatter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // The rows drawn: a copy of the list handed in, changed only here with its notify, on the main
    // thread (the fragments refill their own lists on IO threads)
    var items = ArrayList(items)
        private set

    // Selection mode: taps toggle rows instead of opening them
    var selectionEnabled = false
    @set:JvmName("setIsSelectionEnabled")
    var isSelectionEnabled by this::selectionEnabled
    var isSelectionMode by this::selectionEnabled

    // Rows picked in selection mode
    var filteredItems = ArrayList<HistoryModel>()
    var filteredItemList by this::filteredItems
    var selectedItems by this::filteredItems

    // Row last opened, and whether its highlight is still to be drawn
    var selectedPosition = RecyclerView.NO_POSITION
    var animationPending = false
    @set:JvmName("setIsAnimationPending")
    var isAnimationPending by this::animationPending
    var animatedPosition = RecyclerView.NO_POSITION

    // First visible position, kept up to date by the list's scroll listener
    var headerCount = 0

    // The row export's pre-O dialog, and the folder single-row saves go to
    var dialog: Dialog? = null
    val myDir: File = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "QR Scanner")

    class HistoryHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemLayout: ConstraintLayout = view.findViewById(R.id.itemLayout)
        val typeImg: ImageView = view.findViewById(R.id.type_img)
        val codeTxt: TextView = view.findViewById(R.id.itemTxt)
        val typeTxt: TextView = view.findViewById(R.id.scan_type_txt)
        val timeTxt: TextView = view.findViewById(R.id.time_txt)
        val selectedImg: ImageView = view.findViewById(R.id.selectedItem)
        val bookmarkImg: ImageView = view.findViewById(R.id.bookmark_img)
        val optionsButton: ImageView = view.findViewById(R.id.moreIcon)
    }

    class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        val dateTxt: TextView = view.findViewById(R.id.time_line_txt_header)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(list: ArrayList<HistoryModel>) {
        items = ArrayList(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val entity = items[position].scanData ?: items[position].generateData
        return if (entity?.isHeader == true) VIEW_HEADER else VIEW_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_HEADER) {
            HeaderHolder(inflater.inflate(R.layout.item_history_header, parent, false))
        } else {
            HistoryHolder(inflater.inflate(R.layout.item_history_row, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = items[position]
        val entity = model.scanData ?: model.generateData ?: return
        if (holder is HeaderHolder) {
            holder.dateTxt.text = formatTime(entity.time, "MMM dd, yyyy")
            return
        }
        holder as HistoryHolder
        val type = entity.scannedType ?: ""
        holder.typeImg.setImageResource(ResultActions2.getTypeIcon(type))
        holder.typeTxt.text = ResultActions2.getTypeName(type, context).ifEmpty { type }
        holder.codeTxt.text = entity.scannedCode
        holder.timeTxt.text = formatTime(entity.time, "hh:mm a")
        holder.bookmarkImg.setImageResource(if (entity.bookMark == 1) R.drawable.star_ic else R.drawable.star_ic_empty)

        // The tick shows only in selection mode: the scheme's tick for a picked row, else empty
        holder.selectedImg.visibility = if (selectionEnabled) View.VISIBLE else View.GONE
        if (entity.isSelected) {
            context.loadSelectedColorIcon(holder.selectedImg)
        } else {
            Glide.with(context).load(R.drawable.ic_unselect_01).into(holder.selectedImg)
        }

        // Long press selects, a tap opens or (in selection mode) toggles: scanned and created rows
        // have their own listeners, and so has their "more" popup
        if (model.scanData != null) {
            holder.itemLayout.setOnLongClickListener(ScanItemLongClickListener(model, this, position, holder))
            holder.itemLayout.setOnClickListener(HistoryRowClickListener(this, model, position, holder))
            holder.optionsButton.setOnClickListener(PopupMenuClickListener(this, model, position, holder))
        } else {
            holder.itemLayout.setOnLongClickListener(GenerateHistoryLongClickListener(model, this, position, holder))
            holder.itemLayout.setOnClickListener(SelectionClickListener(this, model, position, holder))
            holder.optionsButton.setOnClickListener(HistoryMenuClickListener(this, model, position, holder))
        }
        holder.bookmarkImg.setOnClickListener {
            if (canClickNow()) callback.onItemLongClicked(model, position)
        }
    }

    // time holds epoch milliseconds or, in older rows, a formatted date-time
    private fun formatTime(time: String?, pattern: String): String {
        if (time.isNullOrEmpty()) return ""
        val millis = if (time.contains(",") || time.contains(":")) parseCorruptDateTime(time) else time.toLong()
        return SimpleDateFormat(pattern, Locale.ENGLISH).format(millis)
    }

    companion object {
        const val VIEW_HEADER = 0
        const val VIEW_ITEM = 1
    }
}
