package com.ixlavan.wyw.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface FavoriteDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(Favorite favorite);

    /** The article's record, null when it is not marked. */
    @Query("SELECT * FROM favorite WHERE articleId = :articleId AND tagId = :tagId")
    Favorite getRecord(int articleId, int tagId);

    /** Takes the article's mark away. */
    @Query("DELETE FROM favorite WHERE articleId = :articleId AND tagId = :tagId")
    int deleteRecord(int articleId, int tagId);

    /** Every marked article, the newest mark first. */
    @Query("SELECT * FROM favorite ORDER BY time DESC")
    List<Favorite> getRecords();
}
