/*
 * Plain holder for one bookmarked card record: a name, time and sqlDate strings, a cardNumber, the
 * fPathImg and bPathImg path strings, a cardType and a cardId, each with a getter and setter. The
 * constructor sets every field except bookmarkCardId, which stays 0 until setBookmarkCardId is
 * called. @Keep stops code shrinking from removing or renaming the class and its members, so
 * anything that reaches it by name still finds it.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.database;

import androidx.annotation.Keep;

@Keep
public class CardBookmarkDataEntity {
    /**
     * Not a constructor argument, so a new instance reads 0 here until the setter assigns an id;
     * it is separate from cardId.
     */
    private int bookmarkCardId;
    private String cardName;
    private String time;
    private String sqlDate;
    private int cardNumber;
    private String fPathImg;
    private String bPathImg;
    private String cardType;
    private int cardId;

/**
 * Takes every field but bookmarkCardId, in declaration order from cardName onward, and stores each
 * argument as given with no checks, so null strings are kept as null.
 */
public CardBookmarkDataEntity(String cardName, String time, String sqlDate, int cardNumber, String fPathImg, String bPathImg, String cardType, int cardId) {
        this.cardName = cardName;
        this.time = time;
        this.sqlDate = sqlDate;
        this.cardNumber = cardNumber;
        this.fPathImg = fPathImg;
        this.bPathImg = bPathImg;
        this.cardType = cardType;
        this.cardId = cardId;
    }

    public String getBPathImg() {
        return bPathImg;
    }

    public int getBookmarkCardId() {
        return bookmarkCardId;
    }

    public int getCardId() {
        return cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public int getCardNumber() {
        return cardNumber;
    }

    public String getCardType() {
        return cardType;
    }

    public String getFPathImg() {
        return fPathImg;
    }

    public String getSqlDate() {
        return sqlDate;
    }

    public String getTime() {
        return time;
    }

    public void setBPathImg(String bPathImg) {
        this.bPathImg = bPathImg;
    }

    public void setBookmarkCardId(int bookmarkCardId) {
        this.bookmarkCardId = bookmarkCardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardNumber(int cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setFPathImg(String fPathImg) {
        this.fPathImg = fPathImg;
    }

    public void setSqlDate(String sqlDate) {
        this.sqlDate = sqlDate;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
