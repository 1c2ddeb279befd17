/*
 * Keeps two SQLite tables keyed by a pager id and a file path: a per-id snapshot of file paths,
 * and a per-path record of favorite, impression and history values. replaceFilePaths rebuilds one
 * id's snapshot in the path table. saveInteraction uses hasInteraction to choose between inserting
 * a new interaction row and updating single columns through the update methods. The query methods
 * hand back open cursors that the caller must close. deleteByPath removes a path from both tables,
 * with the deletes run later on the main looper.
 */
package app.mediastore;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.media.files.StatusItem;

import java.util.List;

public class MediaStoreDatabase extends SQLiteOpenHelper {

    private static String createFilePathTableSql;
    private static String createInteractionTableSql;

    /**
     * Both CREATE TABLE strings and every query use these column names. Because the schema version
     * stays at 1, an existing database file keeps the columns it was first created with, whatever
     * these fields later hold.
     */
    public static String idPagerColumn = "IdPager";
    public static String descriptionPagerColumn = "DescriptionPager";
    public static String pathColumn = "Path";
    public static String uriPathColumn = "UriPath";
    public static String isStatusSavedColumn = "IsStatusSavedWa";
    public static String favoriteStatusColumn = "FavoriteStatus";
    public static String impressionActionColumn = "ImpressionAction";
    public static String historyColumn = "History";

    public MediaStoreDatabase(Context context) {
        // The database file name and version 1 are fixed here, and onCreate runs only when that
        // file does not exist yet.
        super(context, "LDMediaStore", null, 1);
    }


    static {
        // This block runs after the column-name initializers above, because static initializers
        // execute in textual order. The flag columns are TEXT with default '0', while the
        // impression column is INTEGER with default 0.
        createFilePathTableSql = "CREATE TABLE TableFilePath(" +
                idPagerColumn + " INTEGER," +
                descriptionPagerColumn + " TEXT," +
                pathColumn + " TEXT," +
                uriPathColumn + " TEXT," +
                isStatusSavedColumn + " TEXT DEFAULT '0'," +
                favoriteStatusColumn + " TEXT DEFAULT '0'," +
                impressionActionColumn + " INTEGER DEFAULT 0," +
                historyColumn + " TEXT DEFAULT '0')";

        // The interaction table has no uri or saved-flag column, and nothing in the schema makes a
        // path unique; saveInteraction checks for an existing path before it inserts.
        createInteractionTableSql = "CREATE TABLE TableInteraction(" +
                idPagerColumn + " INTEGER," +
                descriptionPagerColumn + " TEXT," +
                pathColumn + " TEXT," +
                favoriteStatusColumn + " TEXT DEFAULT '0'," +
                impressionActionColumn + " INTEGER DEFAULT 0," +
                historyColumn + " TEXT DEFAULT '0')";

    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        // Both tables are created in the same onCreate call, so a fresh database always has the
        // two of them.
        db.execSQL(createFilePathTableSql);
        db.execSQL(createInteractionTableSql);

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Replaces every row for the given pager id with the current list. For example, id 3 with five
     * items, one of which is a history status folder, ends up with exactly four rows under id 3.
     * Every inserted row has its saved flag set to "1".
     */
    public void replaceFilePaths(int id, String description, List<StatusItem> statusItems) {


        SQLiteDatabase db= getWritableDatabase();

        // One ContentValues is reused across the loop. Each iteration puts the same eight keys
        // again, so each insert carries only the current item's values.
        ContentValues values = new ContentValues();
        // Deleting before the loop drops rows for items no longer in the list. An empty list
        // leaves the id with no rows at all.
        db.execSQL("delete from TableFilePath where "+ MediaStoreDatabase.idPagerColumn+ "='"+ id +"'");

        for (StatusItem item : statusItems) {

            // Items that are both a status folder and history are left out of the snapshot.
            if (item.isStatusFolder() && item.isHistory()) {
                // such items are not stored
            } else {

                values.put(MediaStoreDatabase.idPagerColumn, id);
                values.put(MediaStoreDatabase.descriptionPagerColumn, description);
                values.put(MediaStoreDatabase.pathColumn, item.getPath());
                values.put(MediaStoreDatabase.uriPathColumn, String.valueOf(item.getUri()));
                values.put(MediaStoreDatabase.isStatusSavedColumn, "1");
                values.put(MediaStoreDatabase.favoriteStatusColumn, item.refreshFavorite());
                values.put(MediaStoreDatabase.impressionActionColumn, item.refreshImpressions());
                values.put(MediaStoreDatabase.historyColumn, item.refreshLastViewed());
                db.insert("TableFilePath", null, values);
                Log.d("inserting data", String.valueOf(values));
            }
        }

    }

    public void saveInteraction(int id,
                                String description,
                                StatusItem mStatusItem,
                                int impressionAction,
                                String history,
                                String favoriteStatus) {

        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        // The existence check uses only the path, not the id. A path already saved under another
        // id is therefore updated in place rather than given a second row.
        if (!hasInteraction(mStatusItem.getPath())) {
            values.put(MediaStoreDatabase.idPagerColumn, id);
            values.put(MediaStoreDatabase.descriptionPagerColumn, description);
            values.put(MediaStoreDatabase.pathColumn, mStatusItem.getPath());
            values.put(MediaStoreDatabase.favoriteStatusColumn, favoriteStatus);
            values.put(MediaStoreDatabase.impressionActionColumn, impressionAction);
            values.put(MediaStoreDatabase.historyColumn, history);

            db.insert("TableInteraction", null, values);


            Log.d("insertImpression", mStatusItem.getPath()+", id - "+ id +" - "+". "+values);
        } else {

            // On the update path, a zero impression, an empty history or an empty favorite means
            // that column is left alone. For example, saveInteraction(2, "d", item, 0, "", "1") on
            // an existing path changes only the favorite column, to "1".
            if (impressionAction != 0) {
                releaseImpression(mStatusItem.getPath(), impressionAction);
            }
            if (!history.equals("")) {
                releaseHistory(mStatusItem.getPath(), history);
            }
            if (!favoriteStatus.equals("")) {
                // Despite its name, addImpression writes the favorite-status column.
                addImpression(mStatusItem.getPath(), favoriteStatus);
            }

        }
        // The in-memory item takes the passed impression and history in both branches, even when
        // the database write for them was skipped.
        mStatusItem.setImpressions(impressionAction);
        mStatusItem.setLastViewed(history);

    }

    /**
     * Binding the path as a parameter lets any characters in it match exactly. Returns true when
     * at least one row has that path.
     */
    @SuppressLint("Range")
    public boolean hasInteraction(String columnValue) {

        SQLiteDatabase db = getReadableDatabase();
        String Query = "select * from TableInteraction where " + MediaStoreDatabase.pathColumn + "= ?";
        Cursor cursor = db.rawQuery(Query, new String[]{columnValue});
        boolean dataExist = false;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            dataExist = true;


        }
        cursor.close();
        return dataExist;

    }

    /**
     * The id is concatenated as an int. The returned cursor is open, and the caller must close it.
     */
    public Cursor queryInteractionsById(int id) {

        SQLiteDatabase db = getReadableDatabase();
        String Query = "select * from TableInteraction where " + MediaStoreDatabase.idPagerColumn + "=" + id;
        Cursor cursor = db.rawQuery(Query, null, null);
        return cursor;
    }

    public Cursor queryAllInteractions() {

        SQLiteDatabase db = getReadableDatabase();
        String Query = "select * from TableInteraction";
        Cursor cursor = db.rawQuery(Query, null, null);
        return cursor;

    }

    /**
     * Returns every snapshot row for all pager ids as an open cursor.
     */
    public Cursor queryAllFilePaths() {

        SQLiteDatabase db = getReadableDatabase();
        String Query = "select * from" + " TableFilePath";
        Cursor cursor = db.rawQuery(Query, null, null);
        return cursor;

    }

    public Cursor queryFilePathsById(int id) {

        SQLiteDatabase db = getReadableDatabase();
        String Query = "select * from TableFilePath where " + MediaStoreDatabase.idPagerColumn + "=" + id;
        Cursor cursor = db.rawQuery(Query, null, null);
        return cursor;

    }

    /**
     * Sets the saved flag on every file-path row with this path, across all pager ids.
     */
    public void upDateStoryStatus(String path, String statusSaved) {

        SQLiteDatabase db = getWritableDatabase();
        String Query = "UPDATE TableFilePath SET " + " " + MediaStoreDatabase.isStatusSavedColumn
                + " = ? WHERE "
                + MediaStoreDatabase.pathColumn + "= ?";

        db.execSQL(Query, new Object[]{statusSaved, path});
        Log.d("upDateStoryStatus", statusSaved + "_" + path);
    }

    public void addImpression(String path, String impression) {

        SQLiteDatabase db = getWritableDatabase();
        String Query = "UPDATE TableInteraction SET " + " " + MediaStoreDatabase.favoriteStatusColumn
                + " = ? WHERE "
                + MediaStoreDatabase.pathColumn + "= ?";

        db.execSQL(Query, new Object[]{impression, path});
        Log.d("addImpression", impression + "_" + path);
    }

    /**
     * The impression is bound as a string. The column's INTEGER affinity turns numeric text such
     * as "5" back into an integer when it is stored.
     */
    public void releaseImpression(String path, int impression) {

        SQLiteDatabase db = getWritableDatabase();
        String Query = "UPDATE TableInteraction SET " + " " + MediaStoreDatabase.impressionActionColumn
                + " = ? WHERE "
                + MediaStoreDatabase.pathColumn + "= ?";

        db.execSQL(Query, new Object[]{String.valueOf(impression), path});
        Log.d("relaeseImpression", impression + "__" + path);
    }

    public void releaseHistory(String path, String history) {

        SQLiteDatabase db = getWritableDatabase();
        String Query = "UPDATE TableInteraction SET " + " " + MediaStoreDatabase.historyColumn
                + " = ? WHERE "
                + MediaStoreDatabase.pathColumn + "= ?";

        db.execSQL(Query, new Object[]{history, path});
        Log.d("releaseHistory", history + "_" + path);
    }


    /**
     * The two deletes are posted to the main looper, so they run after this method returns, even
     * when it is called on the main thread. The log line is written before the rows are actually
     * removed.
     */
    public void deleteByPath(String path) {
        SQLiteDatabase db = getWritableDatabase();

        String deleteStatusItemQuery = "delete from TableFilePath where " +
                MediaStoreDatabase.pathColumn + "= ?";

        String deleteInteractionQuery = "delete from TableInteraction where " +
                MediaStoreDatabase.pathColumn + "= ?";

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                db.execSQL(deleteStatusItemQuery, new Object[]{path});
                db.execSQL(deleteInteractionQuery, new Object[]{path});
            }
        });

        String de = "";
        Log.d("deleted Path", de + path);
    }


}
