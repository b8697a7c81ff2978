/*
 * Exercises the history DAO directly, with no screens. Each test opens the DAO through
 * ScanDatabase.getInstance, and close() shuts that instance and sets it to null so the next test's
 * getInstance call builds a new one. Two builders make rows for the scan and created-code tables
 * that differ only in code and type. The tests check listing order, lookups by id, code, type and
 * search pattern, bookmark and note updates, deletion by ids, and clearing all.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.database

import android.app.Application
import app.database.query.ScanHistoryDao
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.GenerateDataEntity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The history store as the program opens it: ScanDatabase.getInstance and its one DAO. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScanDatabaseTest {
    /**
     * Set in open() before each test, so no test runs with it uninitialized.
     */
    private lateinit var dao: ScanHistoryDao

    @Before
    fun open() {
        dao = ScanDatabase.getInstance(RuntimeEnvironment.getApplication()).scanDao()
    }

    @After
    fun close() {
        // Closing comes before clearing the field, since afterwards nothing else refers to that
        // instance.
        ScanDatabase.instance.close()
        ScanDatabase.instance = null
    }

    /**
     * The id is passed as 0, and the tests take the id the database assigned from insert's return
     * value. Every time field is fixed, so rows differ only in code and type.
     */
    private fun scan(code: String, type: String = "TEXT") =
        ScanDataEntity(0, code, type, null, "1700000000000", "{}", "Nov 14, 2023", "1700000000000", 0, null)

    private fun created(code: String, type: String = "URL") =
        GenerateDataEntity(0, code, type, "1700000000000", "1700000000000", 0, null)

    @Test
    fun scannedCodesAreStoredAndListedNewestFirst() {
        // Both rows carry identical time fields, yet the later insert lists first, so the order
        // seen follows the rows themselves.
        val first = dao.insertScanData(scan("hello")).toInt()
        val second = dao.insertScanData(scan("https://example.org", "URL")).toInt()

        assertEquals(listOf("https://example.org", "hello"), dao.allScanData().map { it.scannedCode })
        val row = dao.getScanDataById(first)
        assertEquals("hello", row.scannedCode)
        assertTrue(row.isFromScan)
        assertEquals(listOf(second), dao.filterScanData("URL").map { it.scannedId })
        // ALL is a filter value that matches every type, here both rows.
        assertEquals(2, dao.filterScanData("ALL").size)
        // The search takes a LIKE pattern with its own % wildcards, so %ell% matches hello and not
        // the URL; the second argument is null here.
        assertEquals(listOf(first), dao.getSearchScanData("%ell%", null).map { it.scannedId })
    }

    @Test
    fun createdCodesAreStoredAndListed() {
        val entity = created("https://example.com")
        entity.stylishQRModel = "{\"color\":1}"
        val id = dao.insertGenerateData(entity).toInt()

        val row = dao.getGenerateDataByCode("https://example.com")
        assertEquals(id, row.scannedId)
        // A created row reports isFromScan false, while a scanned row read back reports true.
        assertEquals(false, row.isFromScan)
        assertEquals("{\"color\":1}", row.stylishQRModel)
        assertEquals(listOf(id), dao.allGenerateData().map { it.scannedId })
        assertTrue(dao.allScanData().isEmpty())
    }

    @Test
    fun bookmarkMarksAFavourite() {
        val id = dao.insertScanData(scan("fav")).toInt()
        dao.insertScanData(scan("other"))

        // The update sets bookMark to 1 and also replaces sqlDate with the given value, as both
        // checks below show.
        dao.updateScanBookmarkById("1700000001000", 1, id)

        // nonFilterHistory lists only the bookmarked scan, not the other row.
        assertEquals(listOf(id), dao.nonFilterHistory.map { it.scannedId })
        assertEquals(1, dao.getScanDataById(id).bookMark)
        assertEquals("1700000001000", dao.getScanDataById(id).sqlDate)
    }

    @Test
    fun noteIsWrittenToItsRow() {
        val scanId = dao.insertScanData(scan("a")).toInt()
        val createdId = dao.insertGenerateData(created("b")).toInt()

        dao.updateScanNoteById("scan note", scanId)
        dao.updateGenerateNoteById("created note", createdId)

        assertEquals("scan note", dao.getScanDataById(scanId).note)
        assertEquals("created note", dao.getGenerateDataById(createdId).note)
    }

    @Test
    fun deleteByIdsTouchesOnlyItsOwnTable() {
        // Both tables number from 1, so the same id names a scan and a created code.
        val scanId = dao.insertScanData(scan("s")).toInt()
        val createdId = dao.insertGenerateData(created("c")).toInt()
        assertEquals(scanId, createdId)

        // Each delete returns the number of rows it removed, 1 here.
        assertEquals(1, dao.deleteScanByIds(listOf(scanId)))
        assertNull(dao.getScanDataById(scanId))
        assertEquals("c", dao.getGenerateDataById(createdId).scannedCode)

        assertEquals(1, dao.deleteGenerateByIds(listOf(createdId)))
        assertNull(dao.getGenerateDataById(createdId))
    }

    @Test
    fun clearAllEmptiesTheHistory() {
        dao.insertScanData(scan("x"))
        dao.insertGenerateData(created("y"))

        // All six clear calls run, covering scan, created and card rows and their bookmark
        // counterparts; only the scan and created tables are checked afterwards.
        dao.deleteAllScanData()
        dao.deleteAllScanBookmark()
        dao.deleteAllGenerateData()
        dao.deleteAllGenerateBookmark()
        dao.deleteAllCardData()
        dao.deleteAllCardBookmark()

        assertTrue(dao.allScanData().isEmpty())
        assertTrue(dao.allGenerateData().isEmpty())
    }
}
