/*
 * Backs a RecyclerView form that turns each QrItem in items into one row holding an EditText, an
 * end icon and a TextInputLayout. onBindViewHolder detaches the row's previous watcher and
 * attaches a fresh InputTextWatcher. It then picks input type, length filter, height and gravity
 * from the item's type string, and prefills the field from the item's zxing parsedResult in the
 * branches that read one. Every text change flows back through the watcher into
 * items[position].updatedText and on to the ErrorListener, so the caller reads finished input from
 * the same list it passed in. A non-empty updatedText is applied last in each bind, so typed input
 * wins over any prefilled value.
 */
package app.createqr.adapter

import android.annotation.SuppressLint
import android.content.ContentValues.TAG
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.URLUtil
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.dpToPx
import app.qrscan.presenter.ErrorListener
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputLayout
import com.google.zxing.client.result.AddressBookParsedResult
import com.google.zxing.client.result.EmailAddressParsedResult
import com.google.zxing.client.result.GeoParsedResult
import com.google.zxing.client.result.SMSParsedResult
import com.google.zxing.client.result.TelParsedResult
import com.google.zxing.client.result.TextParsedResult
import app.model.QrItem
import app.listeners.ParentTouchListener

/**
 * The adapter keeps a reference to items, not a copy. InputTextWatcher writes updatedText into
 * these same QrItem objects, so whoever owns the list sees edits without any extra callback.
 * listener receives onError and then onErrorDismissed on every text change of every row.
 */
class CreateQrAdapter(
    val context: Context,
    val items: ArrayList<QrItem>,
    val listener: ErrorListener
) :
    RecyclerView.Adapter<CreateQrAdapter.InputViewHolder>() {

    /**
     * Holds the views of one row plus the watcher last attached to its EditText. Keeping the
     * watcher lets the next bind detach it before attaching a new one, so a recycled row never
     * feeds two items at once.
     */
    public class InputViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each id must exist in create_qr_ui_item_design. findViewById runs once per holder, and
         * because these are non-null Kotlin properties, a missing id fails when the holder is
         * constructed rather than during a later bind.
         */
        val inputText: EditText = itemView.findViewById(R.id.createQRItemTxt)
        val endImage: ImageView = itemView.findViewById(R.id.endTxtImg)
        val textInputLayout: TextInputLayout = itemView.findViewById(R.id.TextInputStyleLayout)
        val parentLayout: LinearLayout = itemView.findViewById(R.id.parent_layout)
        /**
         * Null until the first bind; removing a null watcher matches no registered listener and
         * changes nothing.
         */
        var watcher: TextWatcher? = null
        /**
         * Read once from the freshly inflated layout, before any branch changes the height, so the
         * else branch can return a recycled row to its original size. The value may be a
         * LayoutParams constant such as WRAP_CONTENT rather than a pixel count.
         */
        val defaultHeight: Int = inputText.layoutParams.height

    }

    /**
     * Inflates a row without attaching it, leaving that to RecyclerView. viewType is ignored and
     * every row uses the same layout, so all per-type differences are applied in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InputViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(
                R.layout.create_qr_ui_item_design,
                parent,
                false
            )
        return InputViewHolder(view)
    }

    /**
     * Order matters in this method. The old watcher is detached before the field is cleared, so
     * the clear is not written back. The new watcher is attached before any setText, so restores
     * and prefills are recorded in items. restoredText is applied last, so it overrides whatever
     * the type branch filled in. The ClickableViewAccessibility suppression covers the
     * setOnTouchListener calls below.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: InputViewHolder, position: Int) {
        val data = items[position]
        // Captured before any setText below, because each of those fires the new watcher and
        // overwrites data.updatedText. This local is the only copy of the text the item held when
        // the bind started.
        val restoredText = data.updatedText
        holder.inputText.hint = data.hint
        try {
            // The icon is loaded even though the view is hidden a few lines below; it becomes
            // visible only once the watcher sees non-empty text. A failure from Glide is logged
            // and the bind carries on without the icon.
            Glide.with(context)
                .load(data.icon)
                .into(holder.endImage)
        } catch (e: Exception) {
            Log.e(TAG, "onBindViewHolder: ")
        }
        // The previous bind's watcher is removed, so a recycled row writes only into
        // items[position] of this bind.
        holder.inputText.removeTextChangedListener(holder.watcher)
        // Runs while no watcher is attached, so clearing the recycled text writes no empty value
        // into any item.
        holder.inputText.setText("")
        // Starts hidden; onTextChanged shows it when text appears and hides it again when the
        // field becomes empty.
        holder.endImage.visibility = View.GONE
        // Built with the bind-time position, which the watcher uses as its index into
        // adapter.items.
        holder.watcher = InputTextWatcher(holder, this, data, position)
        holder.inputText.addTextChangedListener(
            holder.watcher
        )


        if (data.updatedText != null) {
            if (data.updatedText!!.isNotEmpty()) {
                // The watcher is added before this setText, so restoring the text fires it: the
                // clear icon is shown, onError runs, and updatedText is written back with the same
                // value. The type branch below may copy from parsedResult, so the restored text
                // is set again after it.
                holder.inputText.setText(data.updatedText)

            }
        }
        // The end icon's click handler is rebuilt on every bind, so it refers to this row's
        // current item and not to the item a recycled row showed before.
        holder.endImage.setOnClickListener(ClearTextClickListener(holder, this, data))
        // Only these tall or free-text types get the shared ParentTouchListener. The else branch
        // clears it, but the named branches do not, so a recycled row keeps whatever touch
        // listener it already had.
        if (data.type == "Text" || data.type == "CODE_39" || data.type == "CODE_93" || data.type == "CODE_128" || data.type == "PDF_417" || data.type == "DataMatrix" || data.type == "Aztec" || data.type == "Email2" || data.type == "Sms1") {
            holder.inputText.setOnTouchListener(ParentTouchListener.INSTANCE)
        }
        // Each branch sets only the properties it lists; a property a branch leaves alone keeps
        // its value from the row's previous bind. Only else resets height, filters, parent gravity
        // and the touch listener. Prefills are guarded by an is-check on the expected zxing result
        // class. Every setText here fires the watcher and writes into updatedText.
        when (data.type) {

            "Spotify1" -> {
                // Plain single-line text with no counter and no prefill; the field shows only the
                // updatedText restored above.
                holder.inputText.gravity = Gravity.CENTER_VERTICAL

                holder.textInputLayout.isCounterEnabled = false
                holder.inputText.inputType = InputType.TYPE_CLASS_TEXT
                holder.inputText.requestFocus()

            }
            "Spotify2" -> {
                // Prefills the search query from any non-null parsedResult, whatever its result
                // class, and ends with the Done action on the keyboard.
                holder.inputText.gravity = Gravity.CENTER_VERTICAL
                holder.textInputLayout.isCounterEnabled = false
                holder.inputText.inputType = InputType.TYPE_CLASS_TEXT
                holder.inputText.isFocusable = true
                holder.inputText.imeOptions = EditorInfo.IME_ACTION_DONE
                if (data.parsedResult != null) {
                    val icc = data.parsedResult!!.displayResult
                    // Strip the search URL prefix so only the query remains
                    val url = icc.replace("https://open.spotify.com/search/", "")
                    // Example: a displayResult made of the search prefix followed by daft+punk
                    // leaves url as daft+punk and shows daft punk. Each plus becomes exactly one
                    // space, so url.length still equals the shown length and the selection lands
                    // at the end.
                    holder.inputText.setText(url.replace("+", " "));
                    holder.inputText.requestFocus();

                    holder.inputText.setSelection(url.length);
                }
            }
            "UPC_A" -> {
                holder.inputText.gravity = Gravity.CENTER_VERTICAL
                // Numeric field capped at twelve by both the counter and a LengthFilter. The
                // filter also applies to setText, so a longer displayResult is cut to its first
                // twelve characters.
                holder.textInputLayout.counterMaxLength = 12
                holder.inputText.imeOptions = EditorInfo.IME_ACTION_DONE

                holder.inputText.filters = arrayOf(InputFilter.LengthFilter(12))
                holder.inputText.inputType = InputType.TYPE_CLASS_NUMBER
                holder.inputText.isFocusable = true
                holder.inputText.requestFocus()
                try {
                    if (data.parsedResult is TextParsedResult) {
                        holder.inputText.setText(data.parsedResult!!.displayResult)
                        holder.inputText.setSelection(data.parsedResult!!.displayResult.length)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "TextParsedResult: $e")
                }
            }
            "Product0" -> {
                // The counter is given a maximum of 300 but then disabled, so only the
                // LengthFilter enforces the limit here. No prefill is read for this type.
                holder.textInputLayout.counterMaxLength = 300
                holder.textInputLayout.isCounterEnabled = false
                holder.inputText.gravity = Gravity.CENTER_VERTICAL
                holder.inputText.requestFocus()
                holder.inputText.filters = arrayOf(InputFilter.LengthFilter(300))
                holder.inputText.inputType = InputType.TYPE_CLASS_TEXT
            }
            "Product1" -> {
                // Twelve-digit numeric field with a visible counter; counter and LengthFilter both
                // use 12.
                holder.textInputLayout.counterMaxLength = 12
                holder.inputText.gravity = Gravity.CENTER_VERTICAL
                holder.inputText.isFocusable = true
                holder.textInputLayout.isCounterEnabled = true
                holder.inputText.filters = arrayOf(InputFilter.LengthFilter(12))
                holder.inputText.inputType = InputType.TYPE_CLASS_NUMBER

                // Any exception from splitting, indexing or setSelection is logged and ends the
                // prefill at that point.
                try {
                    if (data.parsedResult is TextParsedResult) {
                        holder.inputText.requestFocus()
                        // Take the value after ':' from the comma-separated result
                        val res = data.parsedResult!!.displayResult
                        // Example: name:A,size:B,code:123 splits into three parts; the third,
                        // code:123, splits on ':' into code and 123, and 123 is shown.
                        val splitter = res.split(",")
                        if (splitter.size == 3) {

                            val text = splitter[2]
                            // A part such as a:b:c yields b at index 1, so any text after a second
                            // ':' is dropped.
                            val labelAndValue = if (text.contains(":")) text.split(":") else listOf("", text)
                            // split always returns at least one element, so this check always
                            // passes. A part with no ':' is used whole as the value.
                            if (labelAndValue.isNotEmpty()) {
                                holder.inputText.setText(labelAndValue[1].trim())
                                if (labelAndValue[1].trim().length > 12) {
                                    holder.inputText.setSelection(labelAndValue[1].trim().length - 1)
                                } else {
                                    holder.inputText.setSelection(labelAndValue[1].trim().length)
                                }
                            }
                        } else if (splitter.size == 2) {
                            // With exactly two parts the second is used the same way, so a:1,b:22
                            // shows 22.
                            val text = splitter[1]
                            val labelAndValue = if (text.contains(":")) text.split(":") else listOf("", text)
                            if (labelAndValue.isNotEmpty()) {
                                holder.inputText.setText(labelAndValue[1].trim())
                                if (labelAndValue[1].trim().length > 12) {
                                    holder.inputText.setSelection(labelAndValue[1].trim().length - 1)
                                } else {
                                    holder.inputText.setSelection(labelAndValue[1].trim().length)
                                }
                            }
                        } else {
                            val text = splitter[0]
                            // One part, or four or more parts, reaches this branch, and only the
                            // first part is read. It is used after its ':' only when it splits
                            // into exactly two pieces: c:7 shows 7, while a:b:c or a bare 4006 is
                            // shown whole after trimming.
                            val labelAndValue = text.split(":")
                            if (labelAndValue.size == 2) {
                                holder.inputText.setText(labelAndValue[1].trim())
                                if (labelAndValue[1].trim().length > 12) {
                                    holder.inputText.setSelection(labelAndValue[1].trim().length - 1)
                                } else {
                                    holder.inputText.setSelection(labelAndValue[1].trim().length)
                                }
                            } else {
                                holder.inputText.setText(splitter[0].trim())
                                if (splitter[0].trim().length > 12) {
                                    holder.inputText.setSelection(splitter[0].trim().length - 1)
                                } else {
                                    holder.inputText.setSelection(splitter[0].trim().length)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "TextParsedResult: $e")
                }
            }
            "Product2" -> {
                // The counter is off, so the LengthFilter of 100 alone limits input; numeric
                // keyboard with the Done action and no prefill.
                holder.textInputLayout.counterMaxLength = 100
                holder.inputText.gravity = Gravity.CENTER_VERTICAL
                holder.inputText.isFocusable = true
                holder.textInputLayout.isCounterEnabled = false
                holder.inputText.filters = arrayOf(InputFilter.LengthFilter(100))
                holder.inputText.inputType = InputType.TYPE_CLASS_NUMBER
                holder.inputText.imeOptions = EditorInfo.IME_ACTION_DONE

            }
            "ISBN0" -> {
                // Mirrors Product0: a 300-character text limit enforced only by the filter, with
                // the counter off and no prefill.
                holder.inputText.gravity = Gravity.CENTER_VERTICAL
                holder.textInputLayout.counterMaxLength = 300
                holder.inputText.filters = arrayOf(InputFilter.LengthFilter(300))

                holder.textInputLayout.isCounterEnabled = false
                holder.inputText.inputType = InputType.TYPE_CLASS_TEXT
                holder.inputText.requestFocus()
            }
            "ISBN1" -> {
                // Same twelve-digit layout and the same comma-then-colon parsing as Product1, so
                // the Product1 examples apply here unchanged.
                holder.inputText.gravity = Gravity.CENTER_VERTICAL
                holder.textInputLayout.counterMaxLength = 12
                holder.inputText.filters = arrayOf(InputFilter.LengthFilter(12))
                holder.textInputLayout.isCounterEnabled = true
                holder.inputText.inputType = InputType.TYPE_CLASS_NUMBER
                holder.inputText.isFocusable = true
                try {
                    if (data.parsedResult is TextParsedResult) {
                        holder.inputText.requestFocus()
                        // Take the value after ':' from the comma-separated result
                        val res = data.parsedResult!!.displayResult
                        val splitter = res.split(",")
                        if (splitter.size == 3) {

                            val text = splitter[2]
                            val labelAndValue = if (text.contains(":")) text.split(":") else listOf("", text)
                            if (labelAndValue.isNotEmpty()) {
                                holder.inputText.setText(labelAndValue[1].trim())
                                if (labelAndValue[1].trim().length > 12) {
                                    holder.inputText.setSelection(labelAndValue[1].trim().length - 1)
                                } else {
                                    holder.inputText.setSelection(labelAndValue[1].trim().length)
                                }
                            }
                        } else if (splitter.size == 2) {
                            val text = splitter[1]
                            val labelAndValue = if (text.contains(":")) text.split(":") else listOf("", text)
                            if (labelAndValue.isNotEmpty()) {
                                holder.inputText.setText(labelAndValue[1].trim())
                                if (labelAndValue[1].trim().length > 12) {
                                    holder.inputText.setSelection(labelAndValue[1].trim().length - 1)
                                } else {
                                    holder.inputText.setSelection(labelAndValue[1].trim().length)
                                }
                            }
                        } else {
                            val text = splitter[0]
                            val labelAndValue = text.split(":")
                            if (labelAndValue.size == 2) {
                                holder.inputText.setText(labelAndValue[1].trim())
                                if (labelAndValue[1].trim().length > 12) {
                                    holder.inputText.setSelection(labelAndValue[1].trim().length - 1)
                                } else {
                                    holder.inputText.setSelection(labelAndValue[1].trim().length)
                                }
                            } else {
                                holder.inputText.setText(splitter[0].trim())
                                if (splitter[0].trim().length > 12) {
                                    holder.inputText.setSelection(splitter[0].trim().length - 1)
                                } else {
                                    holder.inputText.setSelection(splitter[0].trim().length)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "TextParsedResult: $e")
                }


            }
            "ISBN2" -> {
                // Mirrors Product2: a 100-character numeric field with the Done action, the
                // counter off and no prefill.
                holder.inputText.gravity = Gravity.CENTER_VERTICAL
                holder.textInputLayout.counterMaxLength = 100
                holder.inputText.filters = arrayOf(InputFilter.LengthFilter(100))

                holder.textInputLayout.isCounterEnabled = false
                holder.inputText.inputType = InputType.TYPE_CLASS_NUMBER
                holder.inputText.isFocusable = true
                holder.inputText.imeOptions = EditorInfo.IME_ACTION_DONE

            }
            "CODE_39" -> {
                // Tall text area, 200 dp high, with text and row aligned to the top and the Done
                // action. inputType is not assigned here, so the row keeps the input type from its
                // previous bind.
                holder.textInputLayout.isCounterEnabled = false
                holder.inputText.imeOptions = EditorInfo.IME_ACTION_DONE
                val params: ViewGroup.LayoutParams = holder.inputText.getLayoutParams()

                params.height = 200.dpToPx()
                holder.inputText.setLayoutParams(params)
                holder.inputText.gravity = Gravity.TOP
                holder.parentLayout.gravity = Gravity.TOP
                holder.inputText.isFocusable = true
                holder.inputText.requestFocus()
                try {
                    if (data.parsedResult is TextParsedResult) {
                        holder.inputText.setText(data.parsedResult!!.displayResult)
                        holder.inputText.setSelection(data.parsedResult!!.displayResult.length)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "TextParsedResult: $e")
                }
            }
            "CODE_93" -> {
                // Same tall, top-aligned area as CODE_39. It also leaves inputType unchanged and
                // is prefilled with the raw displayResult.
                holder.textInputLayout.isCounterEnabled = false
                holder.inputText.imeOptions = EditorInfo.IME_ACTION_DONE

                val params: ViewGroup.LayoutParams = holder.inputText.getLayoutParams()

                params.height = 200.dpToPx()
                holder.inputText.setLayoutParams(params)
                holder.inputText.gravity = Gravity.TOP
                holder.parentLayout.gravity = Gravity.TOP
                holder.inputText.isFocusable = true
                holder.inputText.requestFocus()
                try {
                    if (data.parsedResult is TextParsedResult) {
                        holder.inputText.setText(data.parsedResult!!.displayResult)
                        holder.inputText.setSelection(data.parsedResult!!.displayResult.length)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "TextParsedResult: $e")
                }

            }
            "CODE_128" -> {
                // Like CODE_39, but with an explicit multi-line text input type, so the field
                // accepts line breaks.
                holder.textInputLayout.isCounterEnabled = false
                holder.inputText.imeOptions = EditorInfo.IME_ACTION_DONE

                val params: ViewGroup.LayoutParams = holder.inputText.getLayoutParams()

                params.height = 200.dpToPx()
                holder.inputText.setLayoutParams(params)
                holder.inputText.gravity = Gravity.TOP
                holder.inputText.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                holder.parentLayout.gravity = Gravity.TOP
                holder.inputText.isFocusable = true
                holder.inputText.requestFocus()
                try {
                    if (data.parsedResult is TextParsedResult) {
                        holder.inputText.setText(data.parsedResult!!.displayResult)
                        holder.inputText.setSelection(data.parsedResult!!.displayResult.length)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "TextParsedResult: $e")
                }
            }
            "EAN_8" -> {
                // Eight-digit numeric field. Both sides of the length check below place the cursor
                // at the end of displayResult.
                holder.inputText.gravity = Gravity.CENTER_VERTICAL
                holder.textInputLayout.counterMaxLength = 8
                holder.inputText.imeOptions = EditorInfo.IME_ACTION_DONE

                holder.inputText.filters = arrayOf(InputFilter.LengthFilter(8))
                holder.inputText.inputType = InputType.TYPE_CLASS_NUMBER
                holder.inputText.isFocusable = true
                holder.inputText.requestFocus()
                try {
                    if (data.parsedResult is TextParsedResult) {
                        holder.inputText.setText(data.parsedResult!!.displayResult)
                        if (data.parsedResult!!.displayResult.length > 7) {
                            holder.inputText.setSelection(data.parsedResult!!.displayResult.length)
                        } else {
                            holder.inputText.setSelection(data.parsedResult!!.displayResult.length)

                        }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "TextParsedResult: $e")
                }
            }
            "UPC_E" -> {
                // Eight-digit numeric field like EAN_8, prefilled with the raw displayResult and
                // the cursor at its end.
                holder.inputText.gravity = Gravity.CENTER_VERTICAL
                holder.textInputLayout.counterMaxLength = 8
                holder.inputText.imeOptions = EditorInfo.IME_ACTION_DONE

                holder.inputText.filters = arrayOf(InputFilter.LengthFilter(8))
                holder.inputText.inputType = InputType.TYPE_CLASS_NUMBER
                holder.inputText.isFocusable = true
                holder.inputText.requestFocus()
                try {
                    if (data.parsedResult is TextParsedResult) {
                        holder.inputText.setText(data.parsedResult!!.displayResult)
                        holder.inputText.setSelection(data.parsedResult!!.displayResult.length)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "TextParsedResult: $e")
                }
            }
            "EAN_13" -> {
                // Thirteen-digit numeric field. Both sides of the length check place the cursor at
                // the end of displayResult.
                holder.inputText.gravity = Gravity.CENTER_VERTICAL
                holder.textInputLayout.counterMaxLength = 13
                holder.inputText.imeOptions = EditorInfo.IME_ACTION_DONE

                holder.inputText.filters = arrayOf(InputFilter.LengthFilter(13))
                holder.inputText.inputType = InputType.TYPE_CLASS_NUMBER
                holder.inputText.isFocusable = true
                holder.inputText.requestFocus()
                try {
                    if (data.parsedResult is TextParsedResult) {
                        holder.inputText.setText(data.parsedResult!!.displayResult)
                        if (data.parsedResult!!.displayResult.length > 12) {
                            holder.inputText.setSelection(data.parsedResult!!.displayResult.length)
                        } else {
                            holder.inputText.setSelection(data.parsedResult!!.displayResult.length)
                        }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "TextParsedResult: $e")
                }
            }
            "PDF_417" -> {

                // Tall multi-line text area prefilled with displayResult; this type also received
                // ParentTouchListener above.
                holder.textInputLayout.isCounterEnabled = false
                holder.inputText.imeOptions = EditorInfo.IME_ACTION_DONE
                val params: ViewGroup.LayoutParams = holder.inputText.layoutParams

                params.height = 200.dpToPx()
                holder.inputText.layoutParams = params
                holder.inputText.gravity = Gravity.TOP
                holder.inputText.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE

                holder.parentLayout.gravity = Gravity.TOP
                holder.inputText.isFocusable = true
                holder.inputText.requestFocus()
                try {
                    if (data.parsedResult is TextParsedResult) {
                        holder.inputText.setText(data.parsedResult!!.displayResult)
                        holder.inputText.setSelection(data.parsedResult!!.displayResult.length)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "TextParsedResult: $e")
                }

            }
            "ITF" -> {
                // Numeric field with no length limit set here, so any LengthFilter left from the
                // row's previous bind stays in place.
                holder.inputText.gravity = Gravity.CENTER_VERTICAL
                holder.textInputLayout.isCounterEnabled = false
                holder.inputText.inputType = InputType.TYPE_CLASS_NUMBER
                holder.inputText.imeOptions = EditorInfo.IME_ACTION_DONE

                holder.inputText.isFocusable = true
                holder.inputText.requestFocus()
                try {
                    if (data.parsedResult is TextParsedResult) {
                        holder.inputText.setText(data.parsedResult!!.displayResult)
                        holder.inputText.setSelection(data.parsedResult!!.displayResult.length)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "TextParsedResult: $e")
                }
            }
            "Codabar" -> {
                // Same shape as ITF: numeric, no counter, filters left unchanged, prefilled from a
                // TextParsedResult.
                holder.inputText.gravity = Gravity.CENTER_VERTICAL
                holder.inputText.imeOptions = EditorInfo.IME_ACTION_DONE
                holder.textInputLayout.isCounterEnabled = false
                holder.inputText.inputType = InputType.TYPE_CLASS_NUMBER

                holder.inputText.isFocusable = true
                holder.inputText.requestFocus()
                try {
                    if (data.parsedResult is TextParsedResult) {
                        holder.inputText.setText(data.parsedResult!!.displayResult)
                        holder.inputText.setSelection(data.parsedResult!!.displayResult.length)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "TextParsedResult: $e")
                }
            }
            "DataMatrix" -> {
                // Tall multi-line area like PDF_417, prefilled from a TextParsedResult.
                holder.textInputLayout.isCounterEnabled = false
                val params: ViewGroup.LayoutParams = holder.inputText.getLayoutParams()

                params.height = 200.dpToPx()
                holder.inputText.setLayoutParams(params)

                holder.inputText.gravity = Gravity.TOP
                holder.inputText.imeOptions = EditorInfo.IME_ACTION_DONE

                holder.inputText.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                holder.parentLayout.gravity = Gravity.TOP
                holder.inputText.isFocusable = true
                holder.inputText.requestFocus()
                try {
                    if (data.parsedResult is TextParsedResult) {
                        holder.inputText.setText(data.parsedResult!!.displayResult)
                        holder.inputText.setSelection(data.parsedResult!!.displayResult.length)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "TextParsedResult: $e")
                }
            }
            "Aztec" -> {
                // Same tall multi-line layout as DataMatrix and PDF_417. The new height takes
                // effect only when setLayoutParams runs a few lines later.
                holder.textInputLayout.isCounterEnabled = false
                val params: ViewGroup.LayoutParams = holder.inputText.getLayoutParams()

                params.height = 200.dpToPx()
                holder.inputText.imeOptions = EditorInfo.IME_ACTION_DONE

                holder.inputText.setLayoutParams(params)
                holder.inputText.gravity = Gravity.TOP
                holder.inputText.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE

                holder.parentLayout.gravity = Gravity.TOP
                holder.inputText.isFocusable = true
                holder.inputText.requestFocus()
                try {
                    if (data.parsedResult is TextParsedResult) {
                        holder.inputText.setText(data.parsedResult!!.displayResult)
                        holder.inputText.setSelection(data.parsedResult!!.displayResult.length)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "TextParsedResult: $e")
                }
            }
            "Contact0" -> {
                // No prefill from parsedResult. The field already holds the updatedText restored
                // before this branch, so this only moves the cursor to its end.
                holder.inputText.gravity = Gravity.CENTER_VERTICAL
                holder.textInputLayout.isCounterEnabled = false
                holder.inputText.inputType = InputType.TYPE_CLASS_TEXT
                holder.inputText.requestFocus()
                if (data.updatedText != null) {

                    if (data.updatedText!!.isNotEmpty()) {
                        holder.inputText.setSelection(data.updatedText!!.length)
                    }
                }
            }
            "Contact1" -> {
                // Numeric field filled from a TelParsedResult's number; an empty number leaves the
                // field as restored.
                holder.inputText.gravity = Gravity.CENTER_VERTICAL

                holder.inputText.isFocusable = true
                holder.textInputLayout.isCounterEnabled = false
                holder.inputText.inputType = InputType.TYPE_CLASS_NUMBER
                holder.inputText.imeOptions = EditorInfo.IME_ACTION_DONE

                try {
                    if (data.parsedResult is TelParsedResult) {
                        val content = (data.parsedResult!! as TelParsedResult).number
                        if (content.isNotEmpty()) {
                            holder.inputText.setText(content)
                            holder.inputText.setSelection(content.length)
                        }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "TextParsedResult: $e")
                }
            }
            "Address0" -> {
                // Shows the first entry of the contact names. An empty or null names array throws
                // here, and the catch leaves the field with its earlier text.
                holder.inputText.gravity = Gravity.CENTER_VERTICAL
                holder.textInputLayout.isCounterEnabled = false
                holder.inputText.inputType = InputType.TYPE_CLASS_TEXT
                holder.inputText.requestFocus()
                holder.inputText.isFocusable = true
                try {
                    if (data.parsedResult is AddressBookParsedResult) {
                        val customer = (data.parsedResult as AddressBookParsedResult).names
                        holder.inputText.setText(customer[0])
                        holder.inputText.setSelection(customer[0].length)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "AddressBookParsedResult: $e")
                }


            }
            "Address1" -> {
                // Plain text field with no prefill.
                holder.inputText.gravity = Gravity.CENTER_VERTICAL
                holder.textInputLayout.isCounterEnabled = false
                holder.inputText.inputType = InputType.TYPE_CLASS_TEXT
                holder.inputText.isFocusable = true
            }
            "Address2" -> {
                // Shows the contact's organization; setText with a null org shows an empty field.
                holder.inputText.gravity = Gravity.CENTER_VERTICAL
                holder.textInputLayout.isCounterEnabled = false
                holder.inputText.inputType = InputType.TYPE_CLASS_TEXT
                holder.inputText.isFocusable = true

                try {
                    if (data.parsedResult is AddressBookParsedResult) {
                        val organization = (data.parsedResult as AddressBookParsedResult).org
                        holder.inputText.setText(organization)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "AddressBookParsedResult: $e")
                }
            }
            "Address6" -> {
                // The height is the literal 150, which LayoutParams reads as pixels. The field is
                // numeric and filled with the first phone number.
                val params: ViewGroup.LayoutParams = holder.inputText.getLayoutParams()

                params.height = 150
                holder.inputText.setLayoutParams(params)
                holder.inputText.gravity = Gravity.CENTER_VERTICAL
                holder.textInputLayout.isCounterEnabled = false
                holder.inputText.inputType = InputType.TYPE_CLASS_NUMBER
                holder.inputText.isFocusable = true
                try {
                    if (data.parsedResult is AddressBookParsedResult) {
                        val phone = (data.parsedResult as AddressBookParsedResult).phoneNumbers
                        holder.inputText.setText(phone[0])
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "AddressBookParsedResult: $e")
                }
            }
            "Address3" -> {
                // Shows the contact title; a null title leaves the field empty.
                holder.textInputLayout.isCounterEnabled = false
                holder.inputText.gravity = Gravity.CENTER_VERTICAL
                holder.inputText.inputType = InputType.TYPE_CLASS_TEXT
                holder.inputText.isFocusable = true
                try {
                    if (data.parsedResult is AddressBookParsedResult) {
                        val title = (data.parsedResult!! as AddressBookParsedResult).title
                        holder.inputText.setText(title)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "AddressBookParsedResult: $e")
                }
            }
            "Address4" -> {
                // Shows the first address entry; indexing a null or empty array is caught and
                // logged.
                holder.textInputLayout.isCounterEnabled = false
                holder.inputText.gravity = Gravity.CENTER_VERTICAL
                holder.inputText.inputType = InputType.TYPE_CLASS_TEXT
                holder.inputText.isFocusable = true
                try {
                    if (data.parsedResult is AddressBookParsedResult) {
                        val address = (data.parsedResult!! as AddressBookParsedResult).addresses
                        holder.inputText.setText(address[0])
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "AddressBookParsedResult: $e")
                }

            }
            "Address7" -> {
                // Shows the first e-mail entry of the contact, with the same catch for a null or
                // empty array.
                holder.inputText.gravity = Gravity.CENTER_VERTICAL
                holder.textInputLayout.isCounterEnabled = false
                holder.inputText.inputType = InputType.TYPE_CLASS_TEXT
                holder.inputText.isFocusable = true
                try {
                    if (data.parsedResult is AddressBookParsedResult) {
                        val email = (data.parsedResult!! as AddressBookParsedResult).emails
                        holder.inputText.setText(email[0])
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "AddressBookParsedResult: $e")
                }
            }
            "Address8" -> {
                // Shows the first URL entry of the contact and sets the Done action.
                holder.inputText.gravity = Gravity.CENTER_VERTICAL
                holder.textInputLayout.isCounterEnabled = false
                holder.inputText.inputType = InputType.TYPE_CLASS_TEXT
                holder.inputText.isFocusable = true
                holder.inputText.imeOptions = EditorInfo.IME_ACTION_DONE

                try {
                    if (data.parsedResult is AddressBookParsedResult) {
                        val url = (data.parsedResult as AddressBookParsedResult).urLs
                        holder.inputText.setText(url[0])
                    }

                } catch (e: Exception) {
                    Log.e(TAG, "AddressBookParsedResult: $e")
                }
            }
            "Sms0" -> {
                // Numeric field showing the first recipient number of an SMSParsedResult, with the
                // cursor at its end.
                holder.inputText.gravity = Gravity.CENTER_VERTICAL
                holder.textInputLayout.isCounterEnabled = false
                holder.inputText.inputType = InputType.TYPE_CLASS_NUMBER
                holder.inputText.requestFocus()
                holder.parentLayout.gravity = Gravity.CENTER_VERTICAL

                try {
                    if (data.parsedResult is SMSParsedResult) {
                        val sms = (data.parsedResult as SMSParsedResult).numbers[0]
                        holder.inputText.setText(sms)
                        holder.inputText.setSelection(sms.length)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "TextParsedResult: $e")
                }
            }
            "Sms1" -> {
                // Tall multi-line field filled with the SMS body.
                holder.textInputLayout.isCounterEnabled = false
                val params: ViewGroup.LayoutParams = holder.inputText.getLayoutParams()

                params.height = 200.dpToPx()
                holder.inputText.setLayoutParams(params)
                holder.inputText.gravity = Gravity.TOP
                holder.inputText.isFocusable = true
                holder.inputText.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                holder.parentLayout.gravity = Gravity.TOP
                try {
                    if (data.parsedResult is SMSParsedResult) {
                        val sms = (data.parsedResult as SMSParsedResult).body
                        holder.inputText.setText(sms)
                        holder.inputText.setSelection(sms.length)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "TextParsedResult: $e")
                }
            }
            "Email0" -> {
                // Shows the first recipient address of an EmailAddressParsedResult, with the
                // cursor at its end.
                holder.inputText.gravity = Gravity.CENTER_VERTICAL
                holder.textInputLayout.isCounterEnabled = false
                holder.inputText.inputType = InputType.TYPE_CLASS_TEXT
                holder.inputText.requestFocus()

                holder.inputText.isFocusable = true
                try {
                    if (data.parsedResult is EmailAddressParsedResult) {
                        val email = (data.parsedResult!! as EmailAddressParsedResult).tos
                        holder.inputText.setText(email[0])
                        holder.inputText.setSelection(email[0].length)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "AddressBookParsedResult: $e")
                }


            }
            "Email1" -> {
                // Single-line text field that receives the e-mail body, with no focus or selection
                // change.
                holder.inputText.gravity = Gravity.CENTER_VERTICAL
                holder.textInputLayout.isCounterEnabled = false
                holder.inputText.inputType = InputType.TYPE_CLASS_TEXT

                try {
                    if (data.parsedResult is EmailAddressParsedResult) {
                        val body = (data.parsedResult as EmailAddressParsedResult).body
                        holder.inputText.setText(body)

                    }
                } catch (e: Exception) {
                    Log.e(TAG, "AddressBookParsedResult: $e")
                }


            }
            "Email2" -> {
                // Tall multi-line field that receives the e-mail subject. Gravity is assigned
                // twice, and the later TOP is the one that holds.
                holder.inputText.gravity = Gravity.CENTER_VERTICAL
                holder.textInputLayout.isCounterEnabled = false
                val params: ViewGroup.LayoutParams = holder.inputText.getLayoutParams()

                params.height = 200.dpToPx()
                holder.inputText.setLayoutParams(params)
                holder.inputText.gravity = Gravity.TOP
                holder.inputText.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                holder.parentLayout.gravity = Gravity.TOP

                try {
                    if (data.parsedResult is EmailAddressParsedResult) {
                        val subject = (data.parsedResult as EmailAddressParsedResult).subject
                        holder.inputText.setText(subject)

                    }
                } catch (e: Exception) {
                    Log.e(TAG, "AddressBookParsedResult: $e")
                }

            }
            "Geo0" -> {
                // Plain text field with no prefill.
                holder.inputText.gravity = Gravity.CENTER_VERTICAL
                holder.textInputLayout.isCounterEnabled = false
                holder.inputText.inputType = InputType.TYPE_CLASS_TEXT
                holder.inputText.requestFocus()
            }
            "Geo1" -> {
                // Latitude from a GeoParsedResult, shown as its Double toString with the phone
                // input class. For example, 48.85 shows as 48.85 and 10 shows as 10.0.
                holder.inputText.gravity = Gravity.CENTER_VERTICAL
                holder.textInputLayout.isCounterEnabled = false
                holder.inputText.isFocusable = true
                holder.inputText.inputType = InputType.TYPE_CLASS_PHONE

                try {
                    if (data.parsedResult is GeoParsedResult) {
                        val latitude = (data.parsedResult as GeoParsedResult).latitude
                        holder.inputText.requestFocus()

                        holder.inputText.setText(latitude.toString())
                        holder.inputText.setSelection(latitude.toString().length)

                    }
                } catch (e: Exception) {
                    Log.e(TAG, "AddressBookParsedResult: $e")
                }


            }
            "Geo2" -> {
                // Longitude shown the same way as Geo1's latitude, with no focus or cursor change.
                holder.inputText.gravity = Gravity.CENTER_VERTICAL
                holder.textInputLayout.isCounterEnabled = false
                holder.inputText.isFocusable = true
                holder.inputText.imeOptions = EditorInfo.IME_ACTION_DONE

                holder.inputText.inputType = InputType.TYPE_CLASS_PHONE

                try {
                    if (data.parsedResult is GeoParsedResult) {
                        val longitude = (data.parsedResult as GeoParsedResult).longitude
                        holder.inputText.setText(longitude.toString())
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "AddressBookParsedResult: $e")
                }


            }
            "Text" -> {

                // Tall multi-line field. When parsedResult exists, the text comes from the hosting
                // activity's getContentText, unless that text is a valid URL, in which case
                // displayResult is used.
                holder.textInputLayout.isCounterEnabled = false
                val params: ViewGroup.LayoutParams = holder.inputText.getLayoutParams()

                params.height = 200.dpToPx()
                holder.inputText.setLayoutParams(params)
                holder.inputText.gravity = Gravity.TOP
                holder.inputText.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                holder.inputText.requestFocus()
                holder.parentLayout.gravity = Gravity.TOP
                try {
                    if (data.parsedResult != null) {
                        // This cast ties the Text type to GenerateInfoActivity. With any other
                        // context the ClassCastException is caught and logged, and no prefill
                        // happens.
                        val core = context as GenerateInfoActivity
                        val txt = core.getContentText()
                        if (URLUtil.isValidUrl(txt)) {
                            holder.inputText.setText(data.parsedResult!!.displayResult)
                            holder.inputText.setSelection(data.parsedResult!!.displayResult.length)
                        } else {
                            holder.inputText.setText(txt)
                            holder.inputText.setSelection(txt?.length!!)
                        }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "TextParsedResult: $e")
                }

            }
            else -> {
                // Fallback for any type without its own branch. It resets what the named branches
                // may have changed on a recycled row: empty filters, no touch listener, centred
                // gravity and the height read when the holder was created.
                holder.inputText.gravity = Gravity.CENTER_VERTICAL
                holder.inputText.imeOptions = EditorInfo.IME_ACTION_DONE

                holder.textInputLayout.isCounterEnabled = false
                holder.inputText.inputType = InputType.TYPE_CLASS_TEXT
                holder.inputText.filters = arrayOf<InputFilter>()
                holder.inputText.setOnTouchListener(null)
                holder.parentLayout.gravity = Gravity.CENTER_VERTICAL
                val params: ViewGroup.LayoutParams = holder.inputText.layoutParams
                params.height = holder.defaultHeight
                holder.inputText.layoutParams = params

            }


        }
        // Example: Product1 with updatedText 999 and a parsedResult of a:1,b:2. The branch shows 2
        // and the watcher writes 2, then this line shows 999 and the watcher writes 999 back. An
        // empty string counts as nothing to restore, so a field the user emptied is refilled from
        // parsedResult on the next bind, and that value is written back.
        if (!restoredText.isNullOrEmpty()) {
            holder.inputText.setText(restoredText)
            holder.inputText.setSelection(holder.inputText.text.length)
        }
    }


    /**
     * One row per item; the count follows the shared list directly.
     */
    override fun getItemCount(): Int {
        return items.size

    }

    /**
     * Links one row's EditText to one item. model supplies only the title passed to the listener,
     * and position selects which element of adapter.items receives the text. position is fixed at
     * bind time and is replaced together with the watcher on the next bind.
     */
    class InputTextWatcher(
        private val holder: InputViewHolder,
        private val adapter: CreateQrAdapter,
        private val model: QrItem,
        private val position: Int
    ) : TextWatcher {
        /**
         * Left empty; only onTextChanged reacts to edits.
         */
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        /**
         * Runs for every change, including each programmatic setText made during onBindViewHolder.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The end icon is visible exactly when the field holds at least one character.
            if (s != null && s.isNotEmpty()) {
                holder.endImage.visibility = View.VISIBLE
            } else {
                holder.endImage.visibility = View.GONE
            }
            // onError gets the full current text and the item's title on each change.
            // onErrorDismissed follows immediately, in that order, every time.
            adapter.listener.onError(s.toString(), model.title)
            adapter.listener.onErrorDismissed()
            // The write goes through adapter.items by index rather than through model; both refer
            // to the same QrItem as long as the list is not reordered between binds.
            adapter.items[position].updatedText = s?.toString()
        }

        override fun afterTextChanged(s: Editable?) {

        }
    }
}
