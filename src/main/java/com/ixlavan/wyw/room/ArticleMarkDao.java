/*
 * Reads and writes the single reading mark each tag has in view_mark, keyed by tagId. A mark is
 * created or replaced by insert. The updates change it in place and return how many rows matched,
 * which is 0 when the tag has no mark yet.
 */
package com.ixlavan.wyw.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface ArticleMarkDao {

    /**
     * Returns null when the tag has no row.
     */
    @Query("SELECT * FROM view_mark WHERE tagId = :tagId")
    ViewMark getViewMark(int tagId);

    /**
     * REPLACE overwrites any existing mark for the same tagId, its position included.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(ViewMark viewMark);

    /** Moves the tag's mark to another article, back at its top. */
    @Query("UPDATE view_mark SET articleId = :articleId, position = 0 WHERE tagId = :tagId")
    int updateMark(int tagId, int articleId);

    /**
     * Matches only while articleId is still the tag's article, so a position for an article the
     * mark has since moved away from is dropped.
     */
    @Query("UPDATE view_mark SET position = :position WHERE tagId = :tagId AND articleId = :articleId")
    int updatePosition(int tagId, int articleId, int position);
}
