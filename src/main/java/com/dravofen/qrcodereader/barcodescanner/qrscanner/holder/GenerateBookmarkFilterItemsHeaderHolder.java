/*
 * Binds one time-period header row and fills its nested vertical RecyclerView with generated-code
 * entries from ScanDatabase's DAO, shown through GenerateScanItemsHolder rows. bindData reads the
 * "filter_type_sp" preference and passes it to whichever DAO query the header title selects. Four
 * fixed labels (Today, Current Month, Yesterday, Current Week) map to dedicated queries. Any other
 * title is treated as a "month-year" label, split on "-", and turned into the two-digit month and
 * year strings used by the month query. The last row gets an extra bottom margin, and the holder's
 * original layout params are restored when it is rebound elsewhere.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.GenerateDataEntity;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase;

import lib.outline.common.support.TextColorUtils;
import lib.scanner.core.base.common.adapter.ItemAdapter;
import lib.scanner.core.base.common.prefs.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GenerateBookmarkFilterItemsHeaderHolder extends BaseItemHolder<String> {
    public RecyclerView mScannedRv;
    public ScanDatabase scanDatabase;
    /**
     * Kept across binds: a title without a dash leaves these at the values from the previous bind
     * of this holder, or null on its first bind.
     */
    public String month, year;
    public AppPreferences tinyDB;
    public ItemAdapter<GenerateDataEntity, GenerateScanItemsHolder> mAdapter;
    public TextView timeTxt;
    /**
     * Captured only the first time this holder is bound as the last row, so it can be put back
     * after the bottom margin is no longer wanted.
     */
    private ViewGroup.LayoutParams defaultLayoutParams;

    public GenerateBookmarkFilterItemsHeaderHolder(@NonNull View itemView) {
        super(itemView);
        timeTxt = itemView.findViewById(R.id.time_line_txt_header);
        mScannedRv = itemView.findViewById(R.id.items_recycler_view);
        scanDatabase = ScanDatabase.getInstance(itemView.getContext());
        tinyDB = AppPreferences.getInstance(itemView.getContext());

    }

    @Override
    public void bindData(String item, final int position, int itemsCount) {
        super.bindData(item, position, itemsCount);
        final String title = item;
        // Empty string when no filter type has been saved; it is passed to the DAO unchanged.
        final String _scannedType = tinyDB.preferences.getString("filter_type_sp", "");

        if (TextColorUtils.matchesLabel(itemView, "Today", title)) {
            timeTxt.setVisibility(View.VISIBLE);
            mAdapter = TextColorUtils.createItemAdapter(timeTxt, title, R.layout.scanned_items, GenerateScanItemsHolder.class);
            // The query runs synchronously during binding, and each bind builds a fresh adapter
            // instead of reusing the previous one.
            mAdapter.items = getTodayScannedDataList(_scannedType);
            TextColorUtils.setupLayoutManager(LinearLayoutManager.VERTICAL, 1, mScannedRv);
            mScannedRv.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } else if (title.equals("Current Month")) {
            timeTxt.setVisibility(View.VISIBLE);
            mAdapter = TextColorUtils.createItemAdapter(timeTxt, title, R.layout.scanned_items, GenerateScanItemsHolder.class);
            mAdapter.items = getMonthScannedDataList(_scannedType);
            TextColorUtils.setupLayoutManager(LinearLayoutManager.VERTICAL, 1, mScannedRv);
            mScannedRv.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } else if (TextColorUtils.matchesLabel(itemView, "Yesterday", title)) {
            timeTxt.setVisibility(View.VISIBLE);
            mAdapter = TextColorUtils.createItemAdapter(timeTxt, title, R.layout.scanned_items, GenerateScanItemsHolder.class);
            mAdapter.items = getYesterdayScannedDataList(_scannedType);
            TextColorUtils.setupLayoutManager(LinearLayoutManager.VERTICAL, 1, mScannedRv);
            mScannedRv.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } else if (TextColorUtils.matchesLabel(itemView, "Current Week", title)) {
            timeTxt.setVisibility(View.VISIBLE);
            mAdapter = TextColorUtils.createItemAdapter(timeTxt, title, R.layout.scanned_items, GenerateScanItemsHolder.class);
            mAdapter.items = getWeekScannedDataList(_scannedType);
            TextColorUtils.setupLayoutManager(LinearLayoutManager.VERTICAL, 1, mScannedRv);
            mScannedRv.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } else {
            timeTxt.setVisibility(View.VISIBLE);
            timeTxt.setText(title);
            String[] str = splitDate(title);

            if (str.length > 1) {
                int monthIndex = getMonthIndex(str[0]);
                // Zero-pads single-digit months, so "Mar" becomes index 3 and then "03"; months 10
                // to 12 are used as they are.
                if (monthIndex <= 9) {
                    month = TextColorUtils.concatString("0",monthIndex);
                } else {
                    month = String.valueOf(monthIndex);
                }
                year = str[1];
            }
            // The header text was already set above, so the adapter is constructed directly rather
            // than through createItemAdapter.
            mAdapter = new ItemAdapter<>(R.layout.scanned_items, GenerateScanItemsHolder.class);
            mAdapter.items = getScannedDataList(month, year, _scannedType);
            TextColorUtils.setupLayoutManager(LinearLayoutManager.VERTICAL, 1, mScannedRv);
            mScannedRv.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
        // Extra bottom space below the last header
        if (position + 1 == itemsCount) {
            // Saves the params before replacing them, because the new LinearLayout params would
            // otherwise become the only ones this recycled view has.
            if (defaultLayoutParams == null) {
                defaultLayoutParams = itemView.getLayoutParams();
            }
            LinearLayout.LayoutParams params;
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 100 is raw pixels, so the gap's physical size varies with screen density.
            params.setMargins(0, 0, 0, 100); //Pixels
            itemView.setLayoutParams(params);
        } else if (defaultLayoutParams != null) {
            itemView.setLayoutParams(defaultLayoutParams);
        }
    }

    // 1-based month number of an English month abbreviation, or -1 if it can't be parsed
    private int getMonthIndex(String month) {
        int monthNumber;
        try {
            // "MMM" with English parses abbreviations such as "Jan". Only the month field is
            // meaningful in the resulting date.
            Date month_date = new SimpleDateFormat("MMM", Locale.ENGLISH).parse(month);
            Calendar cal = Calendar.getInstance();
            cal.setTime(month_date);
            // Calendar.MONTH is zero-based, so "Mar" gives 2, and the next line turns it into 3.
            monthNumber = cal.get(Calendar.MONTH);
            monthNumber = monthNumber + 1;
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure yields -1, which bindData then formats like an ordinary
            // single-digit month.
            return -1;
        }
        return monthNumber;
    }

    private String[] splitDate(String date) {
        // "Mar-YYYY" yields two parts; a title with no dash yields a one-element array, which
        // bindData skips.
        return date.split("-");
    }

    private List<GenerateDataEntity> getMonthScannedDataList(String _scannedType) {
        // Returned in DAO order, unlike the Today, Yesterday and explicit-month lists, which are
        // reversed.
        return scanDatabase.getFnScanDao().getMonthScannedDataForGenerator(_scannedType);
    }

    private List<GenerateDataEntity> getTodayScannedDataList(String _scannedType) {
        List<GenerateDataEntity> scannedDataList = scanDatabase.getFnScanDao().getTodayScannedDataForGenerator(_scannedType);
        // Reverses the DAO's list in place, so the order shown is the opposite of the query order.
        Collections.reverse(scannedDataList);
        return scannedDataList;
    }

    private List<GenerateDataEntity> getYesterdayScannedDataList(String _scannedType) {
        List<GenerateDataEntity> scannedDataList = scanDatabase.getFnScanDao().getYesterdayScannedDataForGenerator(_scannedType);
        Collections.reverse(scannedDataList);
        return scannedDataList;

    }

    private List<GenerateDataEntity> getWeekScannedDataList(String _scannedType) {
        // Returned in DAO order, without reversal.
        return scanDatabase.getFnScanDao().getWeekScannedDataForGenerator(_scannedType);
    }

    private List<GenerateDataEntity> getScannedDataList(String month, String year, String _scannedType) {
        // The month string must already be zero-padded by bindData, and all three arguments go to
        // the query unchanged.
        List<GenerateDataEntity> scannedDataList = scanDatabase.getFnScanDao().getScannedDataForGenerator(month, year, _scannedType);
        Collections.reverse(scannedDataList);
        return scannedDataList;
    }
}
