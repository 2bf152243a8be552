/*
 * Declares the Room database, at schema version 1, that holds the Resource table and hands out its
 * DAO through resourceDao().
 */
package com.beltanor.cooper.ui.fragments.learning.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.beltanor.cooper.data.model.Resource

@Database(entities = arrayOf(Resource::class), version = 1)
public abstract class AppDatabase : RoomDatabase(){
    abstract fun resourceDao(): ResourceDao
}
