/*
 * Room DAO for the Resource table: it reads every row in one list, and it inserts any number of
 * rows in one call.
 */
package com.beltanor.cooper.ui.fragments.learning.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.beltanor.cooper.data.model.Resource

@Dao
interface ResourceDao {
    @Query("SELECT * FROM Resource")
    fun getAll(): List<Resource>

    @Insert
    fun insertAll(vararg resources: Resource)
}
