package com.dravofen.qrcodereader.barcodescanner.qrscanner.history

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.history.HistoryBaseFragment
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDriver
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HistoryProbe {
    fun dump(v: View, d: String = "") {
        if (v.visibility != View.VISIBLE) return
        val id = if (v.id > 0x7f000000) v.resources.getResourceEntryName(v.id) else ""
        println(d + v.javaClass.simpleName + " " + id + if (v is TextView) " '" + v.text + "'" else "")
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), "$d  ")
    }

    fun rows(list: RecyclerView): List<String> = (0 until list.childCount).map { list.getChildAt(it) }.map {
        it.findViewById<TextView>(R.id.itemTxt)?.text?.toString() ?: ("# " + it.findViewById<TextView>(R.id.time_line_txt_header)?.text)
    }

    fun bar(h: HistoryBaseFragment) = listOf(h.mTitleTxt, h.mSelectTedCounterTxt, h.mCancelBtn, h.mDeleteBtn, h.mSearchBtn, h.mFilterBtn, h.mOptionsBtn, h.mSelect_UnSelect_Btn, h.mSearchLayout)
        .filter { it.visibility == View.VISIBLE }.map { it.resources.getResourceEntryName(it.id) + if (it is TextView) "=" + it.text else "" }

    fun settle(a: android.app.Activity) = repeat(10) { Thread.sleep(40); AppDriver.idle(a, 100) }

    @org.junit.Before
    fun fresh() {
        app.dialogs.scanInitialized = false
        app.dialogs.isInitialized = false
        app.dialogs.favouriteListInitialized = false
        app.dialogs.AppState.allSelected = false
    }

    @org.junit.After
    fun close() {
        ScanDatabase.instance?.close()
        ScanDatabase.instance = null
    }

    @Test
    fun probe() {
        val dao = ScanDatabase.getInstance(RuntimeEnvironment.getApplication()).scanDao()
        for ((code, t) in listOf("hello" to 1700000000000L, "world" to 1700000100000L, "https://example.org" to 1700200000000L)) {
            val e = ScanDataEntity(0, code, "TEXT", null, t.toString(), "{}", "x", t.toString(), 0, null)
            e.isFromScan = true
            dao.insertScanData(e)
        }
        val main = AppDriver.launch(MainActivityKt::class.java)
        AppDriver.tap(main, R.id.bot_history_Btn)
        settle(main)
        val h = main.supportFragmentManager.fragments.first { it is HistoryBaseFragment } as HistoryBaseFragment
        val scanList = h.allFragment!!.requireView().findViewById<RecyclerView>(R.id.scanRecView)
        println("ROWS " + rows(scanList) + " BAR " + bar(h))
        AppDriver.tap(main, h.mSearchBtn)
        h.mSearchTxt.setText("hel")
        settle(main)
        println("SEARCH ROWS " + rows(scanList) + " BAR " + bar(h))
        AppDriver.tap(main, h.backSearchBtn)
        settle(main)
        println("BACK ROWS " + rows(scanList) + " BAR " + bar(h))
        val items = (0 until scanList.childCount).map { scanList.getChildAt(it) }.filter { it.findViewById<View>(R.id.itemLayout) != null }
        items[1].findViewById<View>(R.id.itemLayout).performLongClick()
        AppDriver.idle(main, 500)
        println("LONG BAR " + bar(h))
        AppDriver.tap(main, items[2].findViewById<View>(R.id.itemLayout))
        println("TAP2 BAR " + bar(h))
        AppDriver.tap(main, h.mDeleteBtn)
        val dlg = ShadowDialog.getLatestDialog()
        println("DIALOG $dlg " + dlg?.isShowing)
        dump(dlg.window!!.decorView)
        AppDriver.tap(main, dlg.findViewById<View>(R.id.delete_btn))
        settle(main)
        println("DEL ROWS " + rows(scanList) + " BAR " + bar(h) + " DB " + dao.allScanData().map { it.scannedCode })
    }

    fun tabRows(h: HistoryBaseFragment, i: Int) = rows(listOf(h.allFragment, h.csvFragment, h.textFragment)[i]!!.requireView().findViewById(R.id.scanRecView))

    @Test
    fun probe2() {
        val dao = ScanDatabase.getInstance(RuntimeEnvironment.getApplication()).scanDao()
        for ((code, t) in listOf("hello" to "TEXT", "https://example.org" to "URL")) {
            val e = ScanDataEntity(0, code, t, "/sdcard/img.png", "1700000000000", "{}", "x", "1700000000000", 0, null)
            e.isFromScan = true
            dao.insertScanData(e)
        }
        dao.insertGenerateData(com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.GenerateDataEntity(0, "made code", "TEXT", "1700000000000", "1700000000000", 0, null).apply { generateImgPath = "/sdcard/gen.png" })
        val main = AppDriver.launch(MainActivityKt::class.java)
        AppDriver.tap(main, R.id.bot_history_Btn)
        settle(main)
        val h = main.supportFragmentManager.fragments.first { it is HistoryBaseFragment } as HistoryBaseFragment
        println("T0 " + tabRows(h, 0) + " T1 " + tabRows(h, 1) + " T2 " + tabRows(h, 2))
        AppDriver.tap(main, h.tabLayout!!.getTabAt(1)!!.view)
        settle(main)
        println("ON T1 cur=" + h.currentTab + " " + tabRows(h, 1) + " BAR " + bar(h))
        AppDriver.tap(main, h.tabLayout!!.getTabAt(0)!!.view)
        settle(main)
        AppDriver.tap(main, h.mFilterBtn)
        val dlg = ShadowDialog.getLatestDialog()
        println("FILTER DIALOG $dlg " + dlg?.isShowing)
        dump(dlg.window!!.decorView)
        AppDriver.tap(main, h.mSearchBtn)
        h.mSearchTxt.setText("hel")
        settle(main)
        println("SEARCH T0 " + tabRows(h, 0) + " BAR " + bar(h))
        AppDriver.tap(main, h.tabLayout!!.getTabAt(1)!!.view)
        settle(main)
        println("SWITCHED cur=" + h.currentTab + " T0 " + tabRows(h, 0) + " T1 " + tabRows(h, 1) + " BAR " + bar(h) + " txt='" + h.mSearchTxt.text + "'")
        AppDriver.tap(main, h.tabLayout!!.getTabAt(0)!!.view)
        settle(main)
        println("BACK T0 " + tabRows(h, 0) + " BAR " + bar(h))
        val scanList = h.allFragment!!.requireView().findViewById<RecyclerView>(R.id.scanRecView)
        AppDriver.tap(main, scanList.getChildAt(1).findViewById<View>(R.id.bookmark_img))
        settle(main)
        println("FAV DB " + dao.allScanData().map { it.scannedCode + ":" + it.bookMark } + " T2 " + tabRows(h, 2))
        AppDriver.tap(main, h.tabLayout!!.getTabAt(2)!!.view)
        settle(main)
        println("ON T2 " + tabRows(h, 2) + " BAR " + bar(h))
    }

    @Test
    fun probeEmpty() {
        val main = AppDriver.launch(MainActivityKt::class.java)
        AppDriver.tap(main, R.id.bot_history_Btn)
        settle(main)
        val h = main.supportFragmentManager.fragments.first { it is HistoryBaseFragment } as HistoryBaseFragment
        dump(h.requireView())
        AppDriver.tap(main, h.allFragment!!.requireView().findViewById<View>(R.id.move_to_scan_btn))
        settle(main)
        println("AFTER MOVE SCAN page=" + main.pager?.currentItem)
        AppDriver.tap(main, R.id.bot_history_Btn)
        settle(main)
        AppDriver.tap(main, h.tabLayout!!.getTabAt(1)!!.view)
        settle(main)
        AppDriver.tap(main, h.csvFragment!!.requireView().findViewById<View>(R.id.move_to_create_btn))
        settle(main)
        println("AFTER MOVE CREATE page=" + main.pager?.currentItem)
    }

    fun items(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.itemLayout) != null }

    @Test
    fun probe3() {
        val dao = ScanDatabase.getInstance(RuntimeEnvironment.getApplication()).scanDao()
        for ((code, t) in listOf("hello" to "TEXT", "https://example.org" to "URL", "bye" to "TEXT")) {
            val e = ScanDataEntity(0, code, t, "/sdcard/img.png", "1700000000000", "{}", "x", "1700000000000", 0, null)
            e.isFromScan = true
            dao.insertScanData(e)
        }
        dao.insertGenerateData(com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.GenerateDataEntity(0, "made code", "TEXT", "1700000000000", "1700000000000", 0, null).apply { generateImgPath = "/sdcard/gen.png" })
        val main = AppDriver.launch(MainActivityKt::class.java)
        AppDriver.tap(main, R.id.bot_history_Btn)
        settle(main)
        val h = main.supportFragmentManager.fragments.first { it is HistoryBaseFragment } as HistoryBaseFragment
        val scanList = h.allFragment!!.requireView().findViewById<RecyclerView>(R.id.scanRecView)
        AppDriver.tap(main, h.mFilterBtn)
        val dlg = ShadowDialog.getLatestDialog()
        val frv = dlg.findViewById<RecyclerView>(R.id.filterRecyclerView)
        AppDriver.tap(main, frv.getChildAt(2).findViewById<View>(R.id.filterItemBtn))
        settle(main)
        println("FILTER URL showing=" + dlg.isShowing + " T0 " + tabRows(h, 0) + " BAR " + bar(h))
        AppDriver.tap(main, h.mFilterBtn)
        AppDriver.tap(main, ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.filterRecyclerView).getChildAt(0).findViewById<View>(R.id.filterItemBtn))
        settle(main)
        println("FILTER ALL T0 " + tabRows(h, 0))
        items(scanList)[0].findViewById<View>(R.id.itemLayout).performLongClick()
        settle(main)
        println("LONG BAR " + bar(h))
        AppDriver.tap(main, h.mSelect_UnSelect_Btn)
        settle(main)
        println("ALL BAR " + bar(h) + " sel=" + h.allFragment!!.filteredList.size + " " + h.allFragment!!.scanDataList.map { it.scanData!!.isSelected })
        AppDriver.tap(main, h.mSelect_UnSelect_Btn)
        settle(main)
        println("UNALL BAR " + bar(h) + " sel=" + h.allFragment!!.filteredList.size)
        items(scanList)[0].findViewById<View>(R.id.itemLayout).performLongClick()
        settle(main)
        AppDriver.tap(main, h.mCancelBtn)
        settle(main)
        println("CANCEL BAR " + bar(h) + " sel=" + h.allFragment!!.filteredList.size + " " + h.allFragment!!.scanDataList.map { it.scanData!!.isSelected } + " adapterSel=" + h.allFragment!!.adapter4!!.selectionEnabled)
        // delete one through the popup
        AppDriver.tap(main, items(scanList)[2].findViewById<View>(R.id.moreIcon))
        val pop = app.dialogs.popupWindow!!
        println("POPUP showing=" + pop.isShowing)
        dump(pop.contentView)
        AppDriver.tap(main, pop.contentView.findViewById<View>(R.id.deleteTXT))
        settle(main)
        println("DEL1 T0 " + tabRows(h, 0) + " DB " + dao.allScanData().map { it.scannedCode })
        // edit
        AppDriver.tap(main, items(scanList)[0].findViewById<View>(R.id.moreIcon))
        AppDriver.tap(main, app.dialogs.popupWindow!!.contentView.findViewById<View>(R.id.editContent))
        val ed = AppDriver.nextStarted()
        println("EDIT " + ed + " " + ed?.extras?.keySet()?.map { it + "=" + ed.extras!!.get(it) })
        // open
        AppDriver.tap(main, items(scanList)[0].findViewById<View>(R.id.itemLayout))
        settle(main)
        val op = AppDriver.nextStarted()
        val prefs = main.getSharedPreferences(main.packageName + "_preferences", 0)
        println("OPEN " + op + " prefs " + prefs.all)
        // created tab: favourite, open
        AppDriver.tap(main, h.tabLayout!!.getTabAt(1)!!.view)
        settle(main)
        val genList = h.csvFragment!!.requireView().findViewById<RecyclerView>(R.id.scanRecView)
        AppDriver.tap(main, items(genList)[0].findViewById<View>(R.id.bookmark_img))
        settle(main)
        println("GFAV DB " + dao.allGenerateData().map { it.scannedCode + ":" + it.bookMark } + " T2 " + tabRows(h, 2))
        AppDriver.tap(main, items(genList)[0].findViewById<View>(R.id.itemLayout))
        settle(main)
        val op2 = AppDriver.nextStarted()
        println("GOPEN " + op2)
    }

    @Test
    fun probe4() {
        val dao = ScanDatabase.getInstance(RuntimeEnvironment.getApplication()).scanDao()
        for ((code, t) in listOf("hello" to "TEXT", "https://example.org" to "URL", "bye, \"x\"" to "TEXT")) {
            val e = ScanDataEntity(0, code, t, "/sdcard/img.png", "1700000000000", com.google.gson.Gson().toJson(com.google.zxing.Result(code, null, null, com.google.zxing.BarcodeFormat.QR_CODE)), "x", "1700000000000", 0, null)
            e.isFromScan = true
            dao.insertScanData(e)
        }
        val main = AppDriver.launch(MainActivityKt::class.java)
        AppDriver.tap(main, R.id.bot_history_Btn)
        settle(main)
        val h = main.supportFragmentManager.fragments.first { it is HistoryBaseFragment } as HistoryBaseFragment
        for (row in listOf(R.id.cl_save_csv, R.id.cl_save_txt, R.id.cl_share_csv, R.id.cl_share_txt)) {
            AppDriver.tap(main, h.mOptionsBtn)
            val dlg = ShadowDialog.getLatestDialog()
            if (row == R.id.cl_save_csv) dump(dlg.window!!.decorView)
            AppDriver.tap(main, dlg.findViewById<View>(row))
            settle(main)
            val dir = java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), "QR Scanner")
            println("ROW " + main.resources.getResourceEntryName(row) + " dlg=" + dlg.isShowing + " dir=" + dir + " files=" + dir.list()?.toList() + " filesDir=" + main.filesDir.list()?.toList()
                + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " started=" + AppDriver.nextStarted()?.let { it.toString() + " " + it.extras?.keySet()?.map { k -> k + "=" + it.extras!!.get(k) } })
        }
        val dir = java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), "QR Scanner")
        val csv = dir.listFiles()!!.first { it.name.endsWith(".csv") }
        println("CSV:\n" + csv.readText())
        println("TXT:\n" + dir.listFiles()!!.first { it.name.endsWith(".txt") }.readText())
        dao.deleteAllScanData()
        settle(main)
        println("AFTER WIPE " + tabRows(h, 0))
        AppDriver.tap(main, h.mOptionsBtn)
        AppDriver.tap(main, ShadowDialog.getLatestDialog().findViewById<View>(R.id.cl_import_csv))
        val pick = org.robolectric.Shadows.shadowOf(main).nextStartedActivityForResult
        println("PICK " + pick?.intent + " req=" + pick?.requestCode + " " + pick?.intent?.extras?.keySet()?.map { k -> k + "=" + pick.intent.extras!!.get(k) })
        org.robolectric.Shadows.shadowOf(main).receiveResult(pick.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(csv)))
        settle(main)
        println("IMPORT " + tabRows(h, 0) + " DB " + dao.allScanData().map { it.scannedCode + "|" + it.scannedImg + "|" + it.result + "|" + it.isFromScan } + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun probe5() {
        val dao = ScanDatabase.getInstance(RuntimeEnvironment.getApplication()).scanDao()
        try { dao.deleteScanByIds((1..2000).toList()); println("2000 VARS OK") } catch (e: Exception) { println("2000 VARS FAIL $e") }
        for ((code, t) in listOf("hello" to "TEXT", "https://example.org" to "URL")) {
            val e = ScanDataEntity(0, code, t, "/sdcard/img.png", "1700000000000", com.google.gson.Gson().toJson(com.google.zxing.Result(code, null, null, com.google.zxing.BarcodeFormat.QR_CODE)), "x", "1700000000000", if (code == "hello") 1 else 0, null)
            dao.insertScanData(e)
        }
        val gens = (1..951).map { com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.GenerateDataEntity(0, "gen $it", "TEXT", "1700000000000", "1700000000000", 0, null).apply { generateImgPath = "/sdcard/gen.png" } }
        ScanDatabase.instance!!.runInTransaction { gens.forEach { dao.insertGenerateData(it) } }
        val main = AppDriver.launch(MainActivityKt::class.java)
        AppDriver.tap(main, R.id.bot_history_Btn)
        settle(main)
        val h = main.supportFragmentManager.fragments.first { it is HistoryBaseFragment } as HistoryBaseFragment
        // search on tab 1 and tab 2
        AppDriver.tap(main, h.tabLayout!!.getTabAt(1)!!.view)
        settle(main)
        AppDriver.tap(main, h.mSearchBtn)
        h.mSearchTxt.setText("gen 95")
        settle(main)
        println("SEARCH T1 " + tabRows(h, 1))
        AppDriver.tap(main, h.backSearchBtn)
        settle(main)
        AppDriver.tap(main, h.tabLayout!!.getTabAt(2)!!.view)
        settle(main)
        println("T2 " + tabRows(h, 2))
        AppDriver.tap(main, h.mSearchBtn)
        h.mSearchTxt.setText("zzz")
        settle(main)
        println("SEARCH T2 zzz " + tabRows(h, 2) + " empty=" + h.textFragment!!.noItemsText?.let { it.visibility == View.VISIBLE && it.isShown } + " " + h.textFragment!!.noItemsText?.text)
        h.mSearchTxt.setText("hel")
        settle(main)
        println("SEARCH T2 hel " + tabRows(h, 2))
        AppDriver.tap(main, h.backSearchBtn)
        settle(main)
        val favList = h.textFragment!!.requireView().findViewById<RecyclerView>(R.id.scanRecView)
        AppDriver.tap(main, items(favList)[0].findViewById<View>(R.id.itemLayout))
        settle(main)
        val op = AppDriver.nextStarted()
        println("FAV OPEN " + op + " type=" + main.getSharedPreferences(main.packageName + "_preferences", 0).getString("filterTypeFragment", null))
        val shown = AppDriver.follow(op, com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity::class.java)
        dump(shown.window.decorView)
        // back to main, tab 1: select all, deselect one, delete
        AppDriver.tap(main, h.tabLayout!!.getTabAt(1)!!.view)
        settle(main)
        val genList = h.csvFragment!!.requireView().findViewById<RecyclerView>(R.id.scanRecView)
        items(genList)[0].findViewById<View>(R.id.itemLayout).performLongClick()
        settle(main)
        AppDriver.tap(main, h.mSelect_UnSelect_Btn)
        settle(main)
        println("T1 ALL " + bar(h))
        AppDriver.tap(main, items(genList)[1].findViewById<View>(R.id.itemLayout))
        settle(main)
        println("T1 ALL-1 " + bar(h))
        AppDriver.tap(main, h.mDeleteBtn)
        AppDriver.tap(main, ShadowDialog.getLatestDialog().findViewById<View>(R.id.delete_btn))
        settle(main)
        println("T1 DEL " + tabRows(h, 1) + " DB " + dao.allGenerateData().map { it.scannedCode } + " scans " + dao.allScanData().size + " " + bar(h))
        // colour scheme
        AppDriver.tap(main, R.id.bot_settings_Btn)
        settle(main)
        val colors = main.findViewById<RecyclerView>(R.id.colorsRV)
        AppDriver.tap(main, colors.getChildAt(3).findViewById<View>(R.id.colorItem))
        val prefs = main.getSharedPreferences(main.packageName + "_preferences", 0)
        println("COLOR after pick flag=" + prefs.getBoolean("color_scheme_change_happen", false) + " scheme=" + prefs.getInt("selected_color_scheme", 0))
        AppDriver.tap(main, R.id.bot_history_Btn)
        settle(main)
        println("COLOR after history flag=" + prefs.getBoolean("color_scheme_change_happen", false) + " card=" + (h.allFragment!!.moveToScanButton!!.cardBackgroundColor.defaultColor))
    }

    @Test
    fun probe6() {
        val main = AppDriver.launch(MainActivityKt::class.java)
        val prefs = main.getSharedPreferences(main.packageName + "_preferences", 0)
        AppDriver.tap(main, R.id.bot_history_Btn)
        settle(main)
        println("A page=" + main.pager?.currentItem + " flag=" + prefs.getBoolean("color_scheme_change_happen", false))
        AppDriver.tap(main, R.id.bot_settings_Btn)
        settle(main)
        println("B page=" + main.pager?.currentItem + " flag=" + prefs.getBoolean("color_scheme_change_happen", false) + " started=" + AppDriver.nextStarted())
        val c = main.findViewById<RecyclerView>(R.id.colorsRV).getChildAt(3).findViewById<View>(R.id.colorItem)
        println("C view=" + c + " shown=" + c.isShown + " click=" + c.hasOnClickListeners())
        AppDriver.tap(main, c)
        println("D page=" + main.pager?.currentItem + " flag=" + prefs.getBoolean("color_scheme_change_happen", false) + " scheme=" + prefs.getInt("selected_color_scheme", 0))
        settle(main)
        println("E page=" + main.pager?.currentItem + " flag=" + prefs.getBoolean("color_scheme_change_happen", false))
    }
}
