/*
 * Shows one dated section of a filtered scan history: a header label over a nested vertical list
 * of rows read from the scan_data table. bindData picks a query from the header text (today,
 * yesterday, current week, current month, or a month-year label), and each query also matches
 * scannedType against the filter type stored in preferences under "filter_type_sp". The five query
 * methods share one pattern: bind parameters, run the query synchronously on the DAO's database,
 * map each row to a ScanDataEntity, then close the cursor and release the query in a finally
 * block. Every bind builds a new adapter, and the last section in the list gets an extra bottom
 * margin.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.holder;

import android.database.Cursor;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDataEntity;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase;

import common.data.cursor.util.CursorHelper;

import lib.scanner.core.app.base.adapter.ItemsAdapter;
import lib.scanner.core.app.base.database.ScanDatabaseImpl;
import lib.scanner.core.app.base.prefs.AppPreferences;

import lib.ui.view.helper.TextColorUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holder for one section header; each bind replaces the nested list's adapter, so no adapter state
 * carries over between binds.
 */
public class FilterItemsHeaderHolder extends BaseItemHolder<String> {
    public TextView timeTxt;
    public RecyclerView mScannedRv;
    public ScanDatabase scanDatabase;
    public AppPreferences tinyDB;
    public ItemsAdapter<ScanDataEntity, ScanItemsHolder> mAdapter;
    /**
     * Two-digit month and year used by the month-year branch; they persist between binds, so a
     * header without '-' reuses whatever the previous bind stored, or null before any such bind.
     */
    public String month, year;
    /**
     * Layout params captured the first time this holder is bound as the last item, kept so a
     * recycled holder can drop the extra bottom margin.
     */
    private android.view.ViewGroup.LayoutParams defaultParams;

    public FilterItemsHeaderHolder(View itemView) {
        super(itemView);
        timeTxt = itemView.findViewById(R.id. time_line_txt_header);
        mScannedRv = itemView.findViewById(R.id. items_recycler_view);
        // Database and preferences are looked up once per holder, not on every bind.
        scanDatabase = ScanDatabase.getInstance(itemView.getContext());
        tinyDB = AppPreferences.getInstance(itemView.getContext());
    }

    @Override
    public void bindData(String timeHeader, int position, int count) {
        super.bindData(timeHeader, position, count);
        // An empty default filter makes every LIKE below match only rows whose scannedType is
        // itself empty, because the pattern has no wildcards; any '%' or '_' in a stored filter
        // acts as a wildcard.
        String mType = tinyDB.preferences.getString("filter_type_sp", "");

        // Branch order sets priority: "Current Month" is compared with plain equals, while the
        // other three labels go through matchesLabel with itemView.
        if (TextColorUtils.matchesLabel(itemView, "Today", timeHeader)) {
            timeTxt.setVisibility(View.VISIBLE);
            mAdapter = TextColorUtils.createAdapter(timeTxt, timeHeader, R.layout.scanned_items, ScanItemsHolder.class);
            TextColorUtils.setupLinearLayout(1, RecyclerView.VERTICAL, mScannedRv);
            mScannedRv.setAdapter(mAdapter);
            mAdapter.data = getTodayScannedDataList(mType);
            mAdapter.notifyDataSetChanged();
        } else if (timeHeader.equals("Current Month")) {
            timeTxt.setVisibility(View.VISIBLE);
            mAdapter = TextColorUtils.createAdapter(timeTxt, timeHeader, R.layout.scanned_items, ScanItemsHolder.class);
            TextColorUtils.setupLinearLayout(1, RecyclerView.VERTICAL, mScannedRv);
            mScannedRv.setAdapter(mAdapter);
            mAdapter.data = getMonthScannedDataList(mType);
            mAdapter.notifyDataSetChanged();
        } else if (TextColorUtils.matchesLabel(itemView, "Yesterday", timeHeader)) {
            timeTxt.setVisibility(View.VISIBLE);
            mAdapter = TextColorUtils.createAdapter(timeTxt, timeHeader, R.layout.scanned_items, ScanItemsHolder.class);
            TextColorUtils.setupLinearLayout(1, RecyclerView.VERTICAL, mScannedRv);
            mScannedRv.setAdapter(mAdapter);
            mAdapter.data = getYesterdayScannedDataList(mType);
            mAdapter.notifyDataSetChanged();
        } else if (TextColorUtils.matchesLabel(itemView, "Current Week", timeHeader)) {
            timeTxt.setVisibility(View.VISIBLE);
            mAdapter = TextColorUtils.createAdapter(timeTxt, timeHeader, R.layout.scanned_items, ScanItemsHolder.class);
            TextColorUtils.setupLinearLayout(1, RecyclerView.VERTICAL, mScannedRv);
            mScannedRv.setAdapter(mAdapter);
            mAdapter.data = getWeekScannedDataList(mType);
            mAdapter.notifyDataSetChanged();
        } else {
            // Fallback for any other header, treated as a month-year label; unlike the named
            // branches, the adapter here is built without timeTxt, so the header text is set
            // directly.
            timeTxt.setVisibility(View.VISIBLE);
            timeTxt.setText(timeHeader);
            // Header text is a month name and a year separated by '-'
            String[] yearMo = splitDate(timeHeader);
            // Only a label that splits into at least two parts updates the month and year;
            // otherwise the fields keep their earlier values.
            if (yearMo.length > 1) {
                // This local shadows the field only inside this block, so the query call further
                // down reads this.month.
                int month = getMonthIndex(yearMo[0]);
                // Months up to 9 go through concatString with "0" so the value lines up with the
                // two-digit output of strftime('%m'), e.g. "Mar" gives 3 and is stored as "03";
                // October to December already have two digits. A failed parse returns -1, which
                // also takes this branch.
                if (month <= 9) this.month = TextColorUtils.concatString("0", month);
                else this.month = String.valueOf(month);
                year = yearMo[1];
            }
            mAdapter = new ItemsAdapter<>(R.layout.scanned_items, ScanItemsHolder.class);
            TextColorUtils.setupLinearLayout(1, RecyclerView.VERTICAL, mScannedRv);
            mScannedRv.setAdapter(mAdapter);
            // The month-year query is bound to this.month and this.year; a null field binds NULL,
            // and LIKE NULL matches no rows.
            mAdapter.data = getScannedDataList(month, year, mType);
            mAdapter.notifyDataSetChanged();
        }
        // Only the final section (position + 1 == count) gets the extra margin, so the last rows
        // are not flush with the bottom of the outer list.
        if ((position + 1) == count) {
            if (defaultParams == null) defaultParams = itemView.getLayoutParams();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the 100 bottom margin is not scaled by screen density.
            params.setMargins(0, 0, 0, 100);
            itemView.setLayoutParams(params);
        } else if (defaultParams != null) {
            itemView.setLayoutParams(defaultParams);
        }
    }

    private String[] splitDate(String dateStr) {
        return dateStr.split("-");
    }

    /**
     * Turns a month name into 1-12; the English locale pins the accepted names whatever the device
     * language is.
     */
    private int getMonthIndex(String month) {
        try {
            // When parsing, "MMM" accepts both short and full English month names, and text after
            // the name is ignored.
            Date date = new SimpleDateFormat("MMM", Locale.ENGLISH).parse(month);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Calendar.MONTH counts from 0, so adding 1 gives the calendar month, e.g. January
            // gives 1.
            return cal.get(Calendar.MONTH) + 1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns the rows whose sqlDate falls in the given month and year and whose scannedType
     * matches the filter, reversed from cursor order.
     */
    private List<ScanDataEntity> getScannedDataList(String month, String year, String filterType) {
        ScanDatabaseImpl dao = (ScanDatabaseImpl) scanDatabase.ScannedDataDao();
        // strftime('%m') and strftime('%Y') yield zero-padded strings, so the bound month must be
        // "03" and not "3" to match through LIKE.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from scan_data where strftime('%m',sqlDate) LIKE ? AND strftime('%Y',sqlDate) LIKE ? AND scannedType LIKE ?",
                3);
        if (month == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, month);
        }
        if (year == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, year);
        }
        if (filterType == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, filterType);
        }
        // Room check that this thread is not inside a suspending transaction before the blocking
        // read.
        dao.db.assertNotSuspendingTransaction();
        // Runs synchronously on the calling thread with no cancellation signal; bindData calls
        // this during binding.
        Cursor cursor = DBUtil.query(dao.db, query, false, null);
        List<ScanDataEntity> timeList;
        try {
            int codeIndex = CursorHelper.getColumnIndex(cursor, "scannedCode");
            int typeIndex = CursorHelper.getColumnIndex(cursor, "scannedType");
            int imageIndex = CursorHelper.getColumnIndex(cursor, "scannedImg");
            int timeIndex = CursorHelper.getColumnIndex(cursor, "time");
            int resultIndex = CursorHelper.getColumnIndex(cursor, "result");
            int dateIndex = CursorHelper.getColumnIndex(cursor, "date");
            int sqlDateIndex = CursorHelper.getColumnIndex(cursor, "sqlDate");
            // Presizing to the row count avoids growing the list while the cursor is walked.
            timeList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String code = cursor.getString(codeIndex);
                String type = cursor.getString(typeIndex);
                String image = cursor.getString(imageIndex);
                String time = cursor.getString(timeIndex);
                String result = cursor.getString(resultIndex);
                String date = cursor.getString(dateIndex);
                String sqlDate = cursor.getString(sqlDateIndex);
                // The constructor takes date before result, which differs from the order the
                // columns are read here; keep the arguments in this order when editing.
                timeList.add(new ScanDataEntity(code, type, image, time, date, result, sqlDate));
            }
        } finally {
            cursor.close();
            query.release();
        }
        // Reversal is applied here and in the today and yesterday queries, but not in the week and
        // month queries, which keep cursor order.
        Collections.reverse(timeList);
        return timeList;
    }

    /**
     * Rows from the current calendar month that none of the other sections claim.
     */
    private List<ScanDataEntity> getMonthScannedDataList(String filterType) {
        ScanDatabaseImpl dao = (ScanDatabaseImpl) scanDatabase.ScannedDataDao();
        // A row qualifies when it shares year and month with 'now' but has a different %W
        // (Monday-based) week number, and is not today, yesterday or the Sunday the week query
        // starts from; SQLite evaluates 'now' in UTC.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM scan_data WHERE strftime('%W',sqlDate) != strftime('%W',date('now')) AND strftime('%Y',sqlDate) = strftime('%Y',date('now')) AND  strftime('%m',sqlDate) = strftime('%m',date('now')) AND DATE(sqlDate) != DATE('now', 'weekday 0', '-7 days')  AND DATE(sqlDate) != DATE('now')  AND DATE(sqlDate) != DATE('now','-1 day') AND scannedType LIKE ?",
                1);
        if (filterType == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, filterType);
        }
        dao.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.db, query, false, null);
        List<ScanDataEntity> timeList;
        try {
            int codeIndex = CursorHelper.getColumnIndex(cursor, "scannedCode");
            int typeIndex = CursorHelper.getColumnIndex(cursor, "scannedType");
            int imageIndex = CursorHelper.getColumnIndex(cursor, "scannedImg");
            int timeIndex = CursorHelper.getColumnIndex(cursor, "time");
            int resultIndex = CursorHelper.getColumnIndex(cursor, "result");
            int dateIndex = CursorHelper.getColumnIndex(cursor, "date");
            int sqlDateIndex = CursorHelper.getColumnIndex(cursor, "sqlDate");
            timeList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String code = cursor.getString(codeIndex);
                String type = cursor.getString(typeIndex);
                String image = cursor.getString(imageIndex);
                String time = cursor.getString(timeIndex);
                String result = cursor.getString(resultIndex);
                String date = cursor.getString(dateIndex);
                String sqlDate = cursor.getString(sqlDateIndex);
                timeList.add(new ScanDataEntity(code, type, image, time, date, result, sqlDate));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return timeList;
    }

    /**
     * Rows whose sqlDate equals today's date exactly; sqlDate must hold a plain YYYY-MM-DD string
     * for this equality to match.
     */
    private List<ScanDataEntity> getTodayScannedDataList(String filterType) {
        ScanDatabaseImpl dao = (ScanDatabaseImpl) scanDatabase.ScannedDataDao();
        // date('now') is the UTC date in SQLite, so near midnight it can differ from the device's
        // local day.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from scan_data where sqlDate = date('now') AND scannedType LIKE ?", 1);
        if (filterType == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, filterType);
        }
        dao.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.db, query, false, null);
        List<ScanDataEntity> timeList;
        try {
            int codeIndex = CursorHelper.getColumnIndex(cursor, "scannedCode");
            int typeIndex = CursorHelper.getColumnIndex(cursor, "scannedType");
            int imageIndex = CursorHelper.getColumnIndex(cursor, "scannedImg");
            int timeIndex = CursorHelper.getColumnIndex(cursor, "time");
            int resultIndex = CursorHelper.getColumnIndex(cursor, "result");
            int dateIndex = CursorHelper.getColumnIndex(cursor, "date");
            int sqlDateIndex = CursorHelper.getColumnIndex(cursor, "sqlDate");
            timeList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String code = cursor.getString(codeIndex);
                String type = cursor.getString(typeIndex);
                String image = cursor.getString(imageIndex);
                String time = cursor.getString(timeIndex);
                String result = cursor.getString(resultIndex);
                String date = cursor.getString(dateIndex);
                String sqlDate = cursor.getString(sqlDateIndex);
                timeList.add(new ScanDataEntity(code, type, image, time, date, result, sqlDate));
            }
        } finally {
            cursor.close();
            query.release();
        }
        Collections.reverse(timeList);
        return timeList;
    }

    /**
     * Same as the today query but one day earlier, compared against date('now','-1 day').
     */
    private List<ScanDataEntity> getYesterdayScannedDataList(String filterType) {
        ScanDatabaseImpl dao = (ScanDatabaseImpl) scanDatabase.ScannedDataDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from scan_data where sqlDate = date('now','-1 day') AND scannedType LIKE ?", 1);
        if (filterType == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, filterType);
        }
        dao.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.db, query, false, null);
        List<ScanDataEntity> timeList;
        try {
            int codeIndex = CursorHelper.getColumnIndex(cursor, "scannedCode");
            int typeIndex = CursorHelper.getColumnIndex(cursor, "scannedType");
            int imageIndex = CursorHelper.getColumnIndex(cursor, "scannedImg");
            int timeIndex = CursorHelper.getColumnIndex(cursor, "time");
            int resultIndex = CursorHelper.getColumnIndex(cursor, "result");
            int dateIndex = CursorHelper.getColumnIndex(cursor, "date");
            int sqlDateIndex = CursorHelper.getColumnIndex(cursor, "sqlDate");
            timeList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String code = cursor.getString(codeIndex);
                String type = cursor.getString(typeIndex);
                String image = cursor.getString(imageIndex);
                String time = cursor.getString(timeIndex);
                String result = cursor.getString(resultIndex);
                String date = cursor.getString(dateIndex);
                String sqlDate = cursor.getString(sqlDateIndex);
                timeList.add(new ScanDataEntity(code, type, image, time, date, result, sqlDate));
            }
        } finally {
            cursor.close();
            query.release();
        }
        Collections.reverse(timeList);
        return timeList;
    }

    /**
     * Rows from the start of the current week up to today, leaving out today and yesterday because
     * those have their own sections.
     */
    private List<ScanDataEntity> getWeekScannedDataList(String filterType) {
        ScanDatabaseImpl dao = (ScanDatabaseImpl) scanDatabase.ScannedDataDao();
        // 'weekday 0' moves forward to the next Sunday (or stays if today is one), then '-7 days'
        // steps back; on a Wednesday this gives the Sunday three days before, and on a Sunday it
        // gives the Sunday seven days before.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM scan_data WHERE DATE(sqlDate) >= DATE('now', 'weekday 0', '-7 days')  AND DATE(sqlDate) != DATE('now')  AND DATE(sqlDate) != DATE('now','-1 day')  AND scannedType LIKE ?",
                1);
        if (filterType == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, filterType);
        }
        dao.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.db, query, false, null);
        List<ScanDataEntity> timeList;
        try {
            int codeIndex = CursorHelper.getColumnIndex(cursor, "scannedCode");
            int typeIndex = CursorHelper.getColumnIndex(cursor, "scannedType");
            int imageIndex = CursorHelper.getColumnIndex(cursor, "scannedImg");
            int timeIndex = CursorHelper.getColumnIndex(cursor, "time");
            int resultIndex = CursorHelper.getColumnIndex(cursor, "result");
            int dateIndex = CursorHelper.getColumnIndex(cursor, "date");
            int sqlDateIndex = CursorHelper.getColumnIndex(cursor, "sqlDate");
            timeList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String code = cursor.getString(codeIndex);
                String type = cursor.getString(typeIndex);
                String image = cursor.getString(imageIndex);
                String time = cursor.getString(timeIndex);
                String result = cursor.getString(resultIndex);
                String date = cursor.getString(dateIndex);
                String sqlDate = cursor.getString(sqlDateIndex);
                timeList.add(new ScanDataEntity(code, type, image, time, date, result, sqlDate));
            }
        } finally {
            cursor.close();
            query.release();
        }
        // Returned in cursor order, without the reversal the day and month-year lists get.
        return timeList;
    }
}
