/*
 * Keeps the SDK configuration as one JSON text value in a single-row SQLite table, converting it
 * to and from TresOllosConfigurationData with Gson. onCreate builds the table and seeds its only
 * row with a null value, so later writes can be plain updates rather than inserts. Reads parse the
 * first row, while writes and deletes overwrite that same row, with deletion storing an empty
 * string. All callers share the one instance returned by sharedInstance.
 */
package com.melrotra.apps.tresollos.sdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;

public class ConfigurationManager extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "TresOllosConfiguration.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_CONFIGURATION = "Configuration";

    private static final String COLUMN_CONFIGURATION_DATA = "ConfigurationData";

    private static final String SQL_CREATE_TABLE_CONFIGURATION =
            String.format("CREATE TABLE %s (%s TEXT)", TABLE_CONFIGURATION, COLUMN_CONFIGURATION_DATA);
    private static final String SQL_INSERT_DEFAULT_CONFIGURATION =
            String.format("INSERT INTO %s(%s) VALUES (null)", TABLE_CONFIGURATION, COLUMN_CONFIGURATION_DATA);

    /**
     * Lazily created process-wide instance; sharedInstance is synchronized so two threads calling
     * it at once cannot build two helpers on the same database file.
     */
    private static ConfigurationManager sharedInstance;

    public static synchronized ConfigurationManager sharedInstance(Context context) {
        if (sharedInstance == null) {
            // The application context is kept instead of the caller's, so the long-lived singleton
            // does not retain an activity or other short-lived context.
            sharedInstance = new ConfigurationManager(context.getApplicationContext());
        }
        return sharedInstance;
    }

    private ConfigurationManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TABLE_CONFIGURATION);
        // Seeding one row lets setConfigurationData rely on update alone; without that row the
        // update would match nothing and no configuration would be stored.
        db.execSQL(SQL_INSERT_DEFAULT_CONFIGURATION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public TresOllosConfigurationData getConfigurationData() {
        TresOllosConfigurationData tresOllosConfigurationData = null;

        String selectQuery = String.format("SELECT  * FROM %s", TABLE_CONFIGURATION);
        SQLiteDatabase db = this.getReadableDatabase();
        db.beginTransactionNonExclusive();
        Cursor cursor = db.rawQuery(selectQuery, null);

        Gson gson = new Gson();
        try {
            // An empty table yields null, and a null column or the empty string written on delete
            // also parses to null through Gson, so callers see null for every no-configuration
            // case.
            if (cursor.moveToFirst()) {
                String jsonConfigurationData = cursor.getString(0);
                tresOllosConfigurationData = gson.fromJson(jsonConfigurationData, TresOllosConfigurationData.class);
            }
            db.setTransactionSuccessful();
        } finally {
            cursor.close();
            db.endTransaction();
        }

        return tresOllosConfigurationData;
    }

    public void setConfigurationData(TresOllosConfigurationData configurationData) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransactionNonExclusive();

        Gson gson = new Gson();
        String jsonConfigurationData = configurationData == null ? "" : gson.toJson(configurationData);

        // Write the new data in the database
        ContentValues newConfiguration = new ContentValues();
        newConfiguration.put(COLUMN_CONFIGURATION_DATA, jsonConfigurationData);

        try {
            // No where clause, so every row is overwritten; with the single seeded row this
            // replaces the whole configuration.
            db.update(TABLE_CONFIGURATION, newConfiguration, null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteConfigurationData() {
        setConfigurationData(null);
    }
}
