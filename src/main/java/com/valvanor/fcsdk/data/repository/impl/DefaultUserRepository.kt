package com.valvanor.fcsdk.data.repository.impl

import com.valvanor.fcsdk.data.model.User
import com.valvanor.fcsdk.data.repository.UserRepository

class DefaultUserRepository(private val dataSource: DefaultUserDataSource) : UserRepository by dataSource {

    // The code of a social provider's sign-in page, exchanged with the sign-in service.
    suspend fun signUp(code: String): User? = dataSource.signInWithCode(code)
}
