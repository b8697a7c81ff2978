/*
 * Groups the history store's queries into scan_data calls, generate_data calls, and clear-all
 * calls for the bookmark and card tables. List and entity methods return their rows when called.
 * The Async methods return LiveData for the caller to observe. Single-row inserts return a long,
 * and deletes by id or code return an int.
 */
package app.database.query;

import androidx.lifecycle.LiveData;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.GenerateDataEntity;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity;

import java.util.List;

/**
 * The queries of the history store (scan_data, generate_data and their bookmark and card tables),
 * implemented by ScanHistoryDaoImpl. Lists come newest first unless said otherwise. A null type
 * filter, or "ALL", matches every type.
 */
public interface ScanHistoryDao {
    // scan_data
    long insertScanData(ScanDataEntity scanDataEntity);

    /**
     * Takes a whole list in one call and returns nothing, unlike insertScanData, which returns a
     * long.
     */
    void insertAllScanData(List<ScanDataEntity> list);

    List<ScanDataEntity> allScanData();

    /**
     * LiveData form of allScanData, for screens that observe the list instead of fetching it once.
     */
    LiveData<List<ScanDataEntity>> allScanDataAsync();

    List<ScanDataEntity> filterScanData(String type);

    /**
     * pattern is a LIKE pattern; type narrows the matches as in filterScanData.
     */
    List<ScanDataEntity> getSearchScanData(String pattern, String type);

    /** Bookmarked scans, with no type filter. */
    List<ScanDataEntity> getNonFilterHistory();

    LiveData<List<ScanDataEntity>> getAllFavDataAsync();

    List<ScanDataEntity> getSearchFavData(String pattern, String type);

    /** Every scan, oldest first. */
    List<ScanDataEntity> getAllScans();

    /** Every scan, oldest first. */
    List<ScanDataEntity> getScanHistory();

    /** Bookmarked scans, oldest first. */
    List<ScanDataEntity> getAllBookmarks();

    ScanDataEntity getScanDataById(int id);

    /**
     * Looks a row up by its code text instead of its id.
     */
    ScanDataEntity getScanDataByCode(String code);

    int deleteScanByIds(List<Integer> scannedIds);

    /**
     * Removes rows by their code text instead of their id.
     */
    int deleteScanByCodes(List<String> codes);

    void deleteAllScanData();

    /**
     * Each scan_data update takes id last, except updateScanAllById, which takes it first.
     */
    void updateScanBookmarkById(String sqlDate, int bookMark, int id);

    void updateScanNoteById(String note, int id);

    void updateScanImgById(String img, int id);

    /**
     * Replaces code, image and result in one update.
     */
    void updateScanCodeById(String code, String img, String result, int id);

    void updateScanAllById(int id, String code, String type, String scannedImg, String time, String result,
            String date, String sqlDate, int bookMark, String note);

    // generate_data
    long insertGenerateData(GenerateDataEntity generateDataEntity);

    void insertAllGenerateData(List<GenerateDataEntity> list);

    List<GenerateDataEntity> allGenerateData();

    LiveData<List<GenerateDataEntity>> allGenerateDataAsync();

    /**
     * Same type filter and LIKE search as the scan_data methods, applied to created codes.
     */
    List<GenerateDataEntity> filterGenerateData(String type);

    List<GenerateDataEntity> getSearchGenerateData(String pattern, String type);

    GenerateDataEntity getGenerateDataById(int id);

    GenerateDataEntity getGenerateDataByCode(String code);

    int deleteGenerateByIds(List<Integer> scannedIds);

    void deleteAllGenerateData();

    /**
     * Despite the missing ById suffix, this takes id last, as every generate_data update does.
     */
    void updateGenerateBookmark(String sqlDate, int bookMark, int id);

    void updateGenerateNoteById(String note, int id);

    /**
     * The image path and stylishQRModel are written together.
     */
    void updateGenerateImgPathById(String img, String stylishQRModel, int id);

    void updateGenerateCodeById(String code, String img, int id);

    void updateGenerateDataById(String type, String time, String sqlDate, int bookMark, String note, int id);

    // bookmark and card tables
    void deleteAllScanBookmark();

    void deleteAllGenerateBookmark();

    /**
     * Card rows and card bookmarks are cleared by separate calls.
     */
    void deleteAllCardData();

    void deleteAllCardBookmark();
}
