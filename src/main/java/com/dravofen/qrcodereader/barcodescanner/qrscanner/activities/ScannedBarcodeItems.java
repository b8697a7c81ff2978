/*
 * Lists stored scans from the ScanDatabase in a one-column list: either bookmarked entries, or the
 * scan history with date headers, chosen by the launching intent's "requestType" extra. onCreate
 * finds the views and sets up the adapters, then fills them from the DAO. Each query result is
 * reversed, so the DAO's last row shows first. buildDateHeaders maps each stored dd-MM-yyyy date
 * string to a header label. clearHistory runs from the options-menu confirmation dialog, deletes
 * every row and refreshes both lists.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog.Builder;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.core.scan.ui.list.adapter.GenericAdapter;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDataEntity;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.holder.ScanItemsHeaderHolder;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.holder.ScanItemsHolder;

import f.y.u;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ScannedBarcodeItems extends BaseActivity {

    public TextView emptyText;
    public ScanDatabase database;
    public GenericAdapter<ScanDataEntity, ScanItemsHolder> itemsAdapter;
    /**
     * Created only in "info" mode and null otherwise, which clearHistory checks before using it.
     */
    public GenericAdapter<String, ScanItemsHeaderHolder> headerAdapter;
    public RecyclerView recyclerView, headerRecyclerView;
    /**
     * onCreate calls equals on this value, so the intent must carry the extra; values other than
     * "bookmark" and "info" set up neither adapter.
     */
    public String requestType;

    public ScannedBarcodeItems() {
        new ArrayList<>();
    }

    /**
     * Reads the history reversed and adds one label per entry. Current-month entries get the u.E
     * value for "Today", "Yesterday" or "Current Month", added each time, so repeats stay. Older
     * entries get a "MonthName-year" label added only once. The loadScans result is not used here.
     */
    public final List<String> buildDateHeaders() {
        List<ScanDataEntity> list = database.scanDao().getScanHistory();
        Collections.reverse(list);
        for (ScanDataEntity item : list) {
            Log.e("DATA", "getNonDuplicate: " + item.getDate());
        }
        loadScans();
        ArrayList<String> headerList = new ArrayList<>();
        SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        SimpleDateFormat sdfMonth = new SimpleDateFormat("MM-yyyy", Locale.ENGLISH);
        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy", Locale.ENGLISH);
        SimpleDateFormat sdfMonthName = new SimpleDateFormat("MMM", Locale.ENGLISH);
        //Get current date
        Calendar calendar = Calendar.getInstance();
        String todayDate = sdfDate.format(calendar.getTime());
        String thisMonth = sdfMonth.format(calendar.getTime());

        //get Yesterday's date
        calendar.add(Calendar.DATE, -1);
        // Calendar.add crosses month bounds, so on the first of a month yesterday falls in the
        // previous month; such an entry fails the thisMonth test below and gets a month-name label
        // instead of "Yesterday".
        String yesterdayDate = sdfDate.format(calendar.getTime());

        for (ScanDataEntity item : list) {
            String timeStamp = item.getDate();


            // contains, not equals: a dd-MM-yyyy string ends with its MM-yyyy part, so every date
            // of the current month matches.
            if (timeStamp.contains(thisMonth)) {
                if (timeStamp.equals(todayDate))
                    //todays date
                    headerList.add(u.E(this, "Today"));

                else if (timeStamp.equals(yesterdayDate))
                    //yesterdays date
                    headerList.add(u.E(this, "Yesterday"));
                else
                    //other date
                    headerList.add(u.E(this, "Current Month"));

            } else {
                // Example: a date splitting to [day, "03", year] parses to 3, minus 1 gives index
                // 2, so the label is "March-" plus the year part. A non-numeric month throws
                // NumberFormatException.
                if (!headerList.contains(getMonthName(Integer.parseInt(splitDate(timeStamp)[1]) - 1) + "-" + splitDate(timeStamp)[2]))
                    headerList.add(getMonthName(Integer.parseInt(splitDate(timeStamp)[1]) - 1) + "-" + splitDate(timeStamp)[2]);
            }
        }

        return headerList;
    }

    /**
     * Zero-based: 0 gives January and 11 December; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public final String getMonthName(int monthNumber) {
        String[] months = {
                "January", "February", "March", "April",
                "May", "June", "July", "August",
                "September", "October", "November", "December"
        };
        return months[monthNumber];
    }

    /**
     * Reversed so the last row the DAO returns is listed first.
     */
    public final List<ScanDataEntity> loadScans() {
        List<ScanDataEntity> list = database.scanDao().getAllScans();
        Collections.reverse(list);

        return list;
    }

    /**
     * Matches DialogInterface.OnClickListener so it can be the dialog's positive-button handler;
     * dialog and id are not read.
     */
    public void clearHistory(DialogInterface dialog, int id) {
        database.scanDao().deleteAll();
        // Reloads after deleteAll so the adapter holds what the DAO now returns, not the removed
        // rows.
        itemsAdapter.data = loadScans();
        itemsAdapter.notifyDataSetChanged();
        if (headerAdapter != null) {
            headerAdapter.data = buildDateHeaders();
            headerAdapter.notifyDataSetChanged();
        }

        // Shows the empty state without checking, since every row was just deleted.
        emptyText.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        // Makes the framework call onCreateOptionsMenu again.
        invalidateOptionsMenu();

    }


    /**
     * Splits at each hyphen, so a dd-MM-yyyy string gives day, month and year at indexes 0, 1 and
     * 2.
     */
    public final String[] splitDate(String date) {
        return date.split("-");


    }

    @Override
    public void onBackPressed() {
        // Runs the base class handler first, then opens MainActivity and finishes so this screen
        // leaves the back stack.
        backPressHandler.handle();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanned_barcode_items);

        recyclerView = findViewById(R.id.scanned_rv);
        headerRecyclerView = findViewById(R.id.scanned_rv_header);
        emptyText = findViewById(R.id.empty_txt);
        // Must be set before buildDateHeaders, which queries the DAO.
        database = ScanDatabase.getInstance(this);

        // The result is discarded; the call still runs its queries and logging.
        buildDateHeaders();

        requestType = getIntent().getStringExtra("requestType");
        SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        SimpleDateFormat sdfMonth = new SimpleDateFormat("MM-yyyy", Locale.ENGLISH);
        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy", Locale.ENGLISH);
        String currentDate = sdfDate.format(new Date());
        String currentMonth = sdfMonth.format(new Date());
        String currentYear = sdfYear.format(new Date());


        if (requestType.equals("bookmark")) {
            itemsAdapter = new GenericAdapter<>(R.layout.scanned_items, ScanItemsHolder.class);
            // One span; orientation 1 is vertical.
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
            recyclerView.setAdapter(itemsAdapter);
            // Reversed like the other lists so the DAO's last bookmark comes first.
            List<ScanDataEntity> bookmarks = database.scanDao().getAllBookmarks();
            Collections.reverse(bookmarks);
            itemsAdapter.data = bookmarks;
            itemsAdapter.notifyDataSetChanged();

        } else if (requestType.equals("info")) {
            itemsAdapter = new GenericAdapter<>(R.layout.scanned_items, ScanItemsHolder.class);
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
            recyclerView.setAdapter(itemsAdapter);
            // Only this mode shows the header list; its labels come from a second buildDateHeaders
            // call.
            headerRecyclerView.setVisibility(View.VISIBLE);
            headerAdapter = new GenericAdapter<>(R.layout.scanned_items_header, ScanItemsHeaderHolder.class);
            headerRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
            headerRecyclerView.setAdapter(headerAdapter);
            headerAdapter.data = buildDateHeaders();
            headerAdapter.notifyDataSetChanged();

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.remove_list, menu);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The up arrow returns to MainActivity like back, but skips backPressHandler.
            case android.R.id.home:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                return true;

            case R.id.items_remove:
                Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new Builder(this);
                } else {
                    builder = new Builder(this);
                }
                builder.setTitle(getString(R.string.delete_history))
                        .setMessage(getString(R.string.are_you_sure))
                        .setPositiveButton(android.R.string.yes, this::clearHistory)
                        .setNegativeButton(android.R.string.no, (dialog, which) -> {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
                return true;

            default:
                // Other menu items go to the superclass.
                return super.onOptionsItemSelected(item);
        }
    }

}
