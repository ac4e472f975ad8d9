package com.valvanor.fcsdk.data.repository

import com.valvanor.fcsdk.data.model.User

/**
 * The account session: who is signed in, and signing in, up and out against the account service.
 */
interface UserRepository {
    fun isSignedIn(): Boolean
    fun signOut()
    suspend fun getUser(): User?
    suspend fun signIn(email: String, password: String): User?
    suspend fun signUp(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        countryCode: String,
        source: String
    ): User?
}
