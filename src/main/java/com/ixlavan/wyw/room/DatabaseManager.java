/*
 * Builds the Room database lazily on the first getInstance call and hands out its two DAOs; each
 * caller after that gets the same object.
 */
package com.ixlavan.wyw.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The app's Room database (reading marks and favourites), one instance per process.
 */
@Database(entities = {ViewMark.class, Favorite.class}, version = 1, exportSchema = false)
public abstract class DatabaseManager extends RoomDatabase {
    // volatile so that a thread which sees the field as non-null outside the lock also sees the
    // fully built database.
    private static volatile DatabaseManager instance;

    public abstract ArticleMarkDao getViewMarkDao();

    public abstract FavoriteDao getFavoriteDao();

    public static DatabaseManager getInstance(Context context) {
        // Checked once without the lock as the fast path, and again inside the lock, so that two
        // first callers cannot build two databases.
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    // Takes the application context so that the singleton never holds an Activity.
                    // It is built without allowMainThreadQueries, so a DAO call made on the main
                    // thread throws.
                    instance = Room.databaseBuilder(context.getApplicationContext(), DatabaseManager.class, "wyw_room.db").build();
                }
            }
        }
        return instance;
    }
}
