/*
 * Maps one row of UndoTransactionTable, holding a match id, team id, inning, ball and a stored
 * string in table_old_row. The Cursor constructor reads a queried row into the fields.
 * getContentValues turns an object back into column values for writing a row.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import app.db.scoring.UndoTransactionTable;

public class UndoTransaction {

    public int getPk_ID() {
        return pk_ID;
    }

    public void setPk_ID(int pk_ID) {
        this.pk_ID = pk_ID;
    }

    public int getInning() {
        return inning;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public int getFk_matchID() {
        return fk_matchID;
    }

    public void setFk_matchID(int fk_matchID) {
        this.fk_matchID = fk_matchID;
    }

    public int getFk_teamID() {
        return fk_teamID;
    }

    public void setFk_teamID(int fk_teamID) {
        this.fk_teamID = fk_teamID;
    }

    public String getBall() {
        return ball;
    }

    public void setBall(String ball) {
        this.ball = ball;
    }

    public String getTable_old_row() {
        return table_old_row;
    }

    public void setTable_old_row(String table_old_row) {
        this.table_old_row = table_old_row;
    }

    public int pk_ID;
    public int inning;
    public int fk_matchID;
    public int fk_teamID;
    public String ball;
    public String table_old_row;

    public UndoTransaction() {
    }

    /**
     * Looks up each column by name, so the column order of the query does not matter; the cursor
     * must already be positioned on a row.
     */
    public UndoTransaction(Cursor cursor) {
        this.setPk_ID(cursor.getInt(cursor.getColumnIndex(UndoTransactionTable.PK_TRANSACTION_ID)));
        this.setFk_matchID(cursor.getInt(cursor.getColumnIndex(UndoTransactionTable.FK_MATCH_ID)));
        this.setFk_teamID(cursor.getInt(cursor.getColumnIndex(UndoTransactionTable.FK_TEAM_ID)));
        this.setInning(cursor.getInt(cursor.getColumnIndex(UndoTransactionTable.INNING)));
        this.setBall(cursor.getString(cursor.getColumnIndex(UndoTransactionTable.BALL)));
        this.setTable_old_row(cursor.getString(cursor.getColumnIndex(UndoTransactionTable.TABLE_OLD_ROW)));
    }

    /**
     * Leaves pk_ID at 0, building an entry without a row key.
     */
    public UndoTransaction(int fk_matchID, int fk_teamID, int inning, String ball, String table_old_row) {
        this.fk_matchID = fk_matchID;
        this.fk_teamID = fk_teamID;
        this.ball = ball;
        this.inning = inning;
        this.table_old_row = table_old_row;
    }

    /**
     * pk_ID is not put, so writing these values never sets the key column. The int fields are
     * boxed into the ContentValues, and null strings are stored as null.
     */
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();

        contentValues.put(UndoTransactionTable.BALL, this.getBall());
        contentValues.put(UndoTransactionTable.FK_MATCH_ID, this.getFk_matchID());
        contentValues.put(UndoTransactionTable.FK_TEAM_ID, this.getFk_teamID());
        contentValues.put(UndoTransactionTable.INNING, this.getInning());
        contentValues.put(UndoTransactionTable.TABLE_OLD_ROW, this.getTable_old_row());

        return contentValues;
    }
}
