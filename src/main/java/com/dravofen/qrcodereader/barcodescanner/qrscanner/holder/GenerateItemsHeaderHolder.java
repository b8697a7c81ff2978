/*
 * Binds one section header of the generated-code history list and fills a nested RecyclerView
 * under it with rows read from the generate_data table. bindData picks a query by the header
 * label. Four fixed labels map to today, yesterday, the current week and the current month, and
 * any other label is read as a month name, a dash and a year. Each query helper runs raw SQL on
 * the DAO's database, maps every cursor row to a GenerateDataEntity and frees the cursor and the
 * pooled query. It then reverses the list and hands it to a newly created ItemsAdapter. Parsed
 * month and year stay in fields across binds, and only the last header in the outer list gets a
 * bottom margin.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.holder;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.GenerateDataEntity;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase;

import e.a.a.a.CursorUtil;

import f.v.RoomSQLiteQuery;

import f.v.m.DBUtil;

import g.b.a.a.a.TextColorUtils;
import g.d.a.a.a.d.ItemsAdapter;
import g.d.a.a.a.f.GenerateDataDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GenerateItemsHeaderHolder extends BaseItemHolder<String> {
    /**
     * Replaced by a new adapter on every bind, so the nested list never keeps rows from the label
     * this holder showed before.
     */
    public ItemsAdapter<GenerateDataEntity, GenerateScanItemsHolder> mAdapter;
    /**
     * Holds the two-digit month of the last label that split into at least two parts. It is never
     * reset, so a label without a dash reuses the month and year from an earlier bind, or null on
     * the first bind.
     */
    public String month;
    public String year;
    public TextView timeTxt;
    public RecyclerView mScannedRv;
    /**
     * Obtained once in the constructor from ScanDatabase.getInstance; every query helper reaches
     * its connection through getDao().db.
     */
    public ScanDatabase scanDatabase;
    public View adView;

    public GenerateItemsHeaderHolder(View view) {
        super(view);
        timeTxt = view.findViewById(R.id.time_line_txt_header);
        mScannedRv = view.findViewById(R.id.items_recycler_view);
        scanDatabase = ScanDatabase.getInstance(view.getContext());
        adView = view.findViewById(R.id.banner_ad_view);

    }

    /**
     * Splits at every dash. Only parts 0 and 1 are read later, so a label with three parts uses
     * just the first two.
     */
    private String[] splitDate(String date) {
        return date.split("-");
    }

    /**
     * Returns the 1-based month number of an English month abbreviation. Calendar.MONTH is
     * zero-based, so "Mar" gives 2 + 1 = 3. Any parse failure is printed and yields -1.
     */
    private int getMonthIndex(String month) {
        try {
            Date date = new SimpleDateFormat("MMM", Locale.ENGLISH).parse(month);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            return cal.get(Calendar.MONTH) + 1;

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return -1;
    }

    @Override
    public void bindData(final String data, int position, int count) {
        super.bindData(data, position, count);
        // The first four branches differ only in the query helper. Each builds its adapter through
        // TextColorUtils.createAdapter with timeTxt and the label, installs the layout manager,
        // turns off nested scrolling, and only then assigns items and calls notifyDataSetChanged.
        if (TextColorUtils.isSameText(itemView, "Today", data)) {
            timeTxt.setVisibility(View.VISIBLE);
            mAdapter = TextColorUtils.createAdapter(timeTxt, data, R.layout.scanned_items, GenerateScanItemsHolder.class);
            TextColorUtils.setLayoutManager(1, 1, mScannedRv);
            mScannedRv.setNestedScrollingEnabled(false);
            mScannedRv.setAdapter(mAdapter);
            mAdapter.items = getTodayScannedDataList();
            mAdapter.notifyDataSetChanged();
        } else if (data.equals("Current Month")) {
            timeTxt.setVisibility(View.VISIBLE);
            mAdapter = TextColorUtils.createAdapter(timeTxt, data, R.layout.scanned_items, GenerateScanItemsHolder.class);
            TextColorUtils.setLayoutManager(1, 1, mScannedRv);
            mScannedRv.setNestedScrollingEnabled(false);
            mScannedRv.setAdapter(mAdapter);
            mAdapter.items = getMonthScannedDataList();
            mAdapter.notifyDataSetChanged();
        } else if (TextColorUtils.isSameText(itemView, "Yesterday", data)) {
            timeTxt.setVisibility(View.VISIBLE);
            mAdapter = TextColorUtils.createAdapter(timeTxt, data, R.layout.scanned_items, GenerateScanItemsHolder.class);
            TextColorUtils.setLayoutManager(1, 1, mScannedRv);
            mScannedRv.setNestedScrollingEnabled(false);
            mScannedRv.setAdapter(mAdapter);
            mAdapter.items = getYesterdayScannedDataList();
            mAdapter.notifyDataSetChanged();
        } else if (TextColorUtils.isSameText(itemView, "Current Week", data)) {
            timeTxt.setVisibility(View.VISIBLE);
            mAdapter = TextColorUtils.createAdapter(timeTxt, data, R.layout.scanned_items, GenerateScanItemsHolder.class);
            TextColorUtils.setLayoutManager(1, 1, mScannedRv);
            mScannedRv.setNestedScrollingEnabled(false);
            mScannedRv.setAdapter(mAdapter);
            mAdapter.items = getWeekScannedDataList();
            mAdapter.notifyDataSetChanged();
        } else {
            // Fallback: the label is shown as it is and read as month-name, dash, year.
            timeTxt.setVisibility(View.VISIBLE);
            timeTxt.setText(data);
            String[] split = splitDate(data);
            if (split.length > 1) {
                int monthIndex = getMonthIndex(split[0]);
                // strftime('%m') in the query yields two-digit months, so indices up to 9 are
                // built with a "0" prefix, for example "Mar" gives 3 and then "03". A failed parse
                // (-1) also takes this branch.
                if (monthIndex <= 9) {
                    month = TextColorUtils.concat("0", monthIndex);
                } else {
                    month = String.valueOf(monthIndex);
                }
                year = split[1];
            }
            // Unlike the fixed labels, the adapter is built directly, because the header text was
            // already set above.
            mAdapter = new ItemsAdapter<>(R.layout.scanned_items, GenerateScanItemsHolder.class);
            TextColorUtils.setLayoutManager(1, 1, mScannedRv);
            mScannedRv.setNestedScrollingEnabled(false);
            mScannedRv.setAdapter(mAdapter);
            mAdapter.items = getScannedDataList(month, year);
            mAdapter.notifyDataSetChanged();
        }
        // Only the last header gets a 100 px bottom margin; other headers have it cleared. The
        // replacement params are wrap_content in both directions.
        if (position + 1 == count) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 100);
            itemView.setLayoutParams(params);
        } else if (itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            if (params.bottomMargin != 0) {
                params.bottomMargin = 0;
                itemView.setLayoutParams(params);
            }
        }
    }

    /**
     * Returns rows whose sqlDate month and year match the bound strings. Both go into LIKE without
     * wildcards, so digits like "03" match only that exact value. A null argument makes LIKE yield
     * NULL, and then no rows come back.
     */
    private List<GenerateDataEntity> getScannedDataList(String month, String year) {
        GenerateDataDao dao = (GenerateDataDao) scanDatabase.getDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from generate_data where strftime('%m',sqlDate) LIKE ? AND strftime('%Y',sqlDate) LIKE ?",
                2);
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
        dao.db.assertNotSuspendingTransaction();
        // The cursor and the pooled query are closed and released in finally, so a missing column
        // (getColumnIndexOrThrow throws) still frees both. The query object must not be used after
        // release.
        Cursor cursor = DBUtil.query(dao.db, query, false, null);
        List<GenerateDataEntity> tdList;
        try {
            int scannedCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scannedCode");
            int scannedTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scannedType");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int sqlDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sqlDate");
            int imgPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "generateImgPath");
            // The list is presized to the cursor's row count; an empty result gives an empty list,
            // not null.
            tdList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                GenerateDataEntity entity = new GenerateDataEntity(cursor.getString(scannedCodeIndex), cursor.getString(scannedTypeIndex),
                        cursor.getString(timeIndex), cursor.getString(sqlDateIndex));
                entity.setGenerateImgPath(cursor.getString(imgPathIndex));
                tdList.add(entity);
            }
        } finally {
            cursor.close();
            query.release();
        }
        // The SQL has no ORDER BY, so this flips whatever order SQLite returned the rows in.
        Collections.reverse(tdList);
        return tdList;
    }

    private List<GenerateDataEntity> getTodayScannedDataList() {
        GenerateDataDao dao = (GenerateDataDao) scanDatabase.getDao();
        // SQLite evaluates 'now' in UTC, so "today" follows the UTC day. The match is a string
        // comparison, so sqlDate must be stored in the YYYY-MM-DD form that date() produces.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from generate_data where sqlDate = date('now') ", 0);
        dao.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.db, query, false, null);
        List<GenerateDataEntity> tdList;
        try {
            int scannedCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scannedCode");
            int scannedTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scannedType");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int sqlDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sqlDate");
            int imgPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "generateImgPath");
            tdList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                GenerateDataEntity entity = new GenerateDataEntity(cursor.getString(scannedCodeIndex), cursor.getString(scannedTypeIndex),
                        cursor.getString(timeIndex), cursor.getString(sqlDateIndex));
                entity.setGenerateImgPath(cursor.getString(imgPathIndex));
                tdList.add(entity);
            }
        } finally {
            cursor.close();
            query.release();
        }
        List<GenerateDataEntity> customList = new ArrayList<>();
        // With 10 or more rows, every row is copied and the row at index 9 is added twice, so the
        // result has one entry more than the query. For example, 12 rows give 13 entries with
        // copies at indices 9 and 10, which sit at positions 2 and 3 after reversal. With fewer
        // than 10 rows, the list is only reversed.
        if (tdList.size() >= 10) {
            for (int i = 0; i < tdList.size(); i++) {
                if (i == 9) {
                    GenerateDataEntity entity = tdList.get(i);
                    customList.add(entity);
                }
                customList.add(tdList.get(i));
            }
            Collections.reverse(customList);
            return customList;
        }
        Collections.reverse(tdList);
        return tdList;
    }

    private List<GenerateDataEntity> getYesterdayScannedDataList() {
        GenerateDataDao dao = (GenerateDataDao) scanDatabase.getDao();
        // Same mapping and post-processing as the today list, but one UTC day earlier through
        // date('now','-1 day').
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from generate_data where sqlDate = date('now','-1 day')", 0);
        dao.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.db, query, false, null);
        List<GenerateDataEntity> tdList;
        try {
            int scannedCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scannedCode");
            int scannedTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scannedType");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int sqlDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sqlDate");
            int imgPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "generateImgPath");
            tdList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                GenerateDataEntity entity = new GenerateDataEntity(cursor.getString(scannedCodeIndex), cursor.getString(scannedTypeIndex),
                        cursor.getString(timeIndex), cursor.getString(sqlDateIndex));
                entity.setGenerateImgPath(cursor.getString(imgPathIndex));
                tdList.add(entity);
            }
        } finally {
            cursor.close();
            query.release();
        }
        List<GenerateDataEntity> customList = new ArrayList<>();
        if (tdList.size() >= 10) {
            for (int i = 0; i < tdList.size(); i++) {
                if (i == 9) {
                    GenerateDataEntity entity = tdList.get(i);
                    customList.add(entity);
                }
                customList.add(tdList.get(i));
            }
            Collections.reverse(customList);
            return customList;
        }
        Collections.reverse(tdList);
        return tdList;
    }

    private List<GenerateDataEntity> getWeekScannedDataList() {
        GenerateDataDao dao = (GenerateDataDao) scanDatabase.getDao();
        // 'weekday 0' moves now forward to the next Sunday, or keeps it if today is Sunday, and
        // '-7 days' steps back. On a Wednesday the lower bound is the Sunday three days earlier,
        // and on a Sunday it is seven days earlier. Today and yesterday are excluded, and there is
        // no upper bound.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM generate_data WHERE DATE(sqlDate) >= DATE('now', 'weekday 0', '-7 days')  AND DATE(sqlDate) != DATE('now')  AND DATE(sqlDate) != DATE('now','-1 day')",
                0);
        dao.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.db, query, false, null);
        List<GenerateDataEntity> tdList;
        try {
            int scannedCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scannedCode");
            int scannedTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scannedType");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int sqlDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sqlDate");
            int imgPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "generateImgPath");
            tdList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                GenerateDataEntity entity = new GenerateDataEntity(cursor.getString(scannedCodeIndex), cursor.getString(scannedTypeIndex),
                        cursor.getString(timeIndex), cursor.getString(sqlDateIndex));
                entity.setGenerateImgPath(cursor.getString(imgPathIndex));
                tdList.add(entity);
            }
        } finally {
            cursor.close();
            query.release();
        }
        List<GenerateDataEntity> customList = new ArrayList<>();
        // Same rule as the today list: at 10 or more rows, index 9 appears twice before the
        // reversal.
        if (tdList.size() >= 10) {
            for (int i = 0; i < tdList.size(); i++) {
                if (i == 9) {
                    GenerateDataEntity record = tdList.get(i);
                    customList.add(record);
                }
                customList.add(tdList.get(i));
            }
            Collections.reverse(customList);
            return customList;
        }
        Collections.reverse(tdList);
        return tdList;
    }

    private List<GenerateDataEntity> getMonthScannedDataList() {
        GenerateDataDao dao = (GenerateDataDao) scanDatabase.getDao();
        // Keeps the current year and month, then drops the current %W week (weeks start on
        // Monday), the Sunday lower bound of the week list, today and yesterday. The Sunday needs
        // its own exclusion because %W puts it in the previous week. For example, on a Wednesday
        // the Sunday three days earlier has a different %W number, yet the week section already
        // shows it.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM generate_data WHERE strftime('%W',sqlDate) != strftime('%W',date('now')) AND strftime('%Y',sqlDate) = strftime('%Y',date('now')) AND  strftime('%m',sqlDate) = strftime('%m',date('now')) AND DATE(sqlDate) != DATE('now', 'weekday 0', '-7 days')  AND DATE(sqlDate) != DATE('now')  AND DATE(sqlDate) != DATE('now','-1 day')",
                0);
        dao.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.db, query, false, null);
        List<GenerateDataEntity> tdList;
        try {
            int scannedCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scannedCode");
            int scannedTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scannedType");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int sqlDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sqlDate");
            int imgPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "generateImgPath");
            tdList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                GenerateDataEntity entity = new GenerateDataEntity(cursor.getString(scannedCodeIndex), cursor.getString(scannedTypeIndex),
                        cursor.getString(timeIndex), cursor.getString(sqlDateIndex));
                entity.setGenerateImgPath(cursor.getString(imgPathIndex));
                tdList.add(entity);
            }
        } finally {
            cursor.close();
            query.release();
        }
        List<GenerateDataEntity> customList = new ArrayList<>();
        // Same duplicate-at-index-9 rule as the other fixed-label lists.
        if (tdList.size() >= 10) {
            for (int i = 0; i < tdList.size(); i++) {
                if (i == 9) {
                    GenerateDataEntity record = tdList.get(i);
                    customList.add(record);
                }
                customList.add(tdList.get(i));
            }
            Collections.reverse(customList);
            return customList;
        }
        Collections.reverse(tdList);
        return tdList;
    }
}
