/*
 * Binds one header row of a grouped bookmark list: each header label picks a date range, and the
 * row fills its own nested RecyclerView with the card bookmark entities in that range. bindData
 * reads the saved filter type from TinyDB, maps the label to one of the DAO queries (today,
 * yesterday, current week, current month, or a "month-year" pair), and installs a fresh adapter
 * with the result. The label is also shown as the header text. The last row in the outer list gets
 * a bottom margin and the other rows have it cleared.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.CardBookmarkDataEntity;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase;

import com.codescanner.app.core.main.adapter.GenericRecyclerAdapter;
import com.codescanner.app.core.main.utils.TinyDB;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CardBookmarkFilterItemsHeaderHolder extends BaseItemHolder<String> {

    /**
     * Replaced on every bind, so no adapter or data list carries over between headers.
     */
    public GenericRecyclerAdapter<CardBookmarkDataEntity, GenerateScanItemsHolder> mAdapter;
    public TextView timeTxt;
    public RecyclerView mScannedRv;
    public ScanDatabase scanDatabase;
    /**
     * Filled only by the "<month>-<year>" branch of bindData and passed to the DAO as strings,
     * e.g. "03" and "2021".
     */
    public String month, year;
    public TinyDB tinyDB;

    /**
     * View lookups and the database and TinyDB singletons are fetched once here so that each bind
     * only queries and fills.
     */
    public CardBookmarkFilterItemsHeaderHolder(View itemView) {
        super(itemView);
        timeTxt = itemView.findViewById(R.id.time_line_txt_header);
        mScannedRv = itemView.findViewById(R.id.items_recycler_view);
        scanDatabase = ScanDatabase.getInstance(itemView.getContext());
        tinyDB = TinyDB.getInstance(itemView.getContext());
    }

    /**
     * Parses an English three-letter month name with the "MMM" pattern and converts Calendar's
     * zero-based month to one-based, e.g. "Mar" gives Calendar.MONTH 2, which returns 3. Any parse
     * failure returns -1.
     */
    private int getMonthIndex(String inputMonth) {

        try {
            Date date = new SimpleDateFormat("MMM", Locale.ENGLISH).parse(inputMonth);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int month = cal.get(Calendar.MONTH);
            return month + 1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

    }

    /**
     * The today, yesterday and explicit-month queries are reversed before display. The week and
     * current-month queries are passed through in the order the DAO returns them.
     */
    private List<CardBookmarkDataEntity> getTodayScannedDataList(String filterType) {
        List<CardBookmarkDataEntity> result;

        result = scanDatabase.cardBookmarkDao().getTodayItemList(filterType);
        Collections.reverse(result);

        return result;
    }

    private List<CardBookmarkDataEntity> getYesterdayScannedDataList(String filterType) {
        List<CardBookmarkDataEntity> result;

        result = scanDatabase.cardBookmarkDao().getYesterdayItemList(filterType);
        Collections.reverse(result);

        return result;
    }

    private List<CardBookmarkDataEntity> getMonthScannedDataList(String filterType) {
        List<CardBookmarkDataEntity> result;

        result = scanDatabase.cardBookmarkDao().getCurrentMonthItemsList(filterType);

        return result;
    }

    private List<CardBookmarkDataEntity> getWeekScannedDataList(String filterType) {
        List<CardBookmarkDataEntity> result;

        result = scanDatabase.cardBookmarkDao().getCurrentWeekItemList(filterType);

        return result;
    }

    /**
     * month and year are the zero-padded month number and the year text produced in bindData, and
     * filterType is the stored filter value.
     */
    private List<CardBookmarkDataEntity> getScannedDataList(String month, String year, String filterType) {
        List<CardBookmarkDataEntity> result = scanDatabase.cardBookmarkDao().getItems(month, year, filterType);
        Collections.reverse(result);
        return result;
    }

    /**
     * Splits on every hyphen, so "Jan-2021" gives ["Jan", "2021"]. A label with no hyphen gives a
     * single-element array.
     */
    private String[] splitDate(String date) {
        return date.split("-");
    }

    @Override
    public void bindData(String s, int position, int itemCount) {
        super.bindData(s, position, itemCount);
        // The filter stored under "filter_type_sp" applies to every query below. It falls back to
        // an empty string when nothing has been saved.
        String filterType = tinyDB.preferences.getString("filter_type_sp", "");
        if ("Today".equals(s)) {
            timeTxt.setVisibility(View.VISIBLE);
            timeTxt.setText(s);
            // Each named-range branch uses the same layout, holder and single-column setup and
            // differs only in which DAO query fills dataList.
            mAdapter = new GenericRecyclerAdapter(R.layout.scanned_items, CardBookmarkItemsHolder.class);
            // One span with orientation 1, which is StaggeredGridLayoutManager.VERTICAL, so the
            // items form a single vertical column.
            mScannedRv.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
            mScannedRv.setAdapter(mAdapter);
                mAdapter.dataList = getTodayScannedDataList(filterType);
            mAdapter.notifyDataSetChanged();

        } else if (s.equals("Current Month")) {
            timeTxt.setVisibility(View.VISIBLE);

            timeTxt.setText(s);
            mAdapter = new GenericRecyclerAdapter(R.layout.scanned_items, CardBookmarkItemsHolder.class);
            mScannedRv.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
            mScannedRv.setAdapter(mAdapter);
                mAdapter.dataList = (getMonthScannedDataList(filterType));
            mAdapter.notifyDataSetChanged();
        } else if ("Yesterday".equals(s)) {
            timeTxt.setVisibility(View.VISIBLE);
            timeTxt.setText(s);
            mAdapter = new GenericRecyclerAdapter(R.layout.scanned_items, CardBookmarkItemsHolder.class);
            mScannedRv.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
            mScannedRv.setAdapter(mAdapter);
                mAdapter.dataList = getYesterdayScannedDataList(filterType);
            mAdapter.notifyDataSetChanged();

        } else if ("Current Week".equals(s)) {
            timeTxt.setVisibility(View.VISIBLE);
            timeTxt.setText(s);
            mAdapter = new GenericRecyclerAdapter(R.layout.scanned_items, CardBookmarkItemsHolder.class);
            mScannedRv.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
            mScannedRv.setAdapter(mAdapter);
                mAdapter.dataList = getWeekScannedDataList(filterType);
            mAdapter.notifyDataSetChanged();

        } else {
            // Header text is expected as "<month>-<year>", e.g. "Jan-2021"
            timeTxt.setVisibility(View.VISIBLE);
            timeTxt.setText(s);
            String[] temp = splitDate(s);
            // When the label has no hyphen, month and year are not updated here and keep the
            // values stored by an earlier bind of this holder.
            if (temp.length > 1) {
                int monthIndex = getMonthIndex(temp[0]);
                // Pads the month to two digits, e.g. 3 becomes "03" while 12 stays "12".
                if (monthIndex <= 9) {
                    month = "0" + monthIndex;
                } else {
                    month = String.valueOf(monthIndex);
                }
                year = temp[1];
            }

           mAdapter = new GenericRecyclerAdapter(R.layout.scanned_items, CardBookmarkItemsHolder.class);
            mScannedRv.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
            mScannedRv.setAdapter(mAdapter);
                mAdapter.dataList = getScannedDataList(month, year, filterType);
            mAdapter.notifyDataSetChanged();
        }

        // Extra bottom space below the last header
        if (position + 1 == itemCount) {
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            p.setMargins(0, 0, 0, 100);
            itemView.setLayoutParams(p);
        } else if (itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).bottomMargin = 0;
            itemView.requestLayout();
        }
    }
}
