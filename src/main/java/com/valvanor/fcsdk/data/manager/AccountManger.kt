/*
 * Holds the signed-in User and exposes it as a StateFlow and as LiveData, along with a signed-in
 * flag. Sign-in and sign-up are blocking calls that may throw InterruptedException.
 */
package com.valvanor.fcsdk.data.manager

import androidx.lifecycle.LiveData
import com.valvanor.fcsdk.data.model.User
import kotlinx.coroutines.flow.StateFlow

interface AccountManger {
  val userState: StateFlow<User?>
  val userLiveData: LiveData<User?>
  val isSignedIn: StateFlow<Boolean>
  fun isUserLoggedIn() : Boolean
  @Throws(InterruptedException::class)
  fun signIn(email: String, password: String): User?
  fun signOut()
  fun getUser(): User?
  fun setUser(user: User?)
  fun refreshIsSignedIn()
  suspend fun getUserSuspend() : User?
  @Throws(InterruptedException::class)
  fun signUp(
    firstName: String,
    lastName: String,
    email: String,
    password: String,
    countryCode: String
  ): User?
}
