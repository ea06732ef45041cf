/*
 * Room access to UserEntity rows: inserting a user and observing one user by userId as a Flow.
 */
package com.raldeno.appservice.inappmsg

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface UserDao {
    @Insert
    suspend fun insertUser(user: UserEntity)

    @Query("SELECT * FROM UserEntity WHERE userId = :userId")
    fun observeUser(userId: String): Flow<UserEntity>
}
