package com.valvanor.fcsdk.data.manager

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.valvanor.fcsdk.R
import com.valvanor.fcsdk.data.model.User
import com.valvanor.fcsdk.data.repository.UserRepository
import com.valvanor.fcsdk.data.repository.impl.DefaultUserDataSource
import com.valvanor.fcsdk.data.repository.impl.DefaultUserRepository
import com.iterable.iterableapi.IterableApi
import com.iterable.iterableapi.IterableConfig
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * This class serves as a Wrapper between the developer and the development tool. It provides a high level abstraction to handle the authentication and user management of the FC ID
 */
class FCAccountManager @Inject constructor(context: Context) : AccountManger {

    /**
     * getInstance(context) returns one shared instance; only the first call's context builds it.
     */
    companion object : SingletonHolder<FCAccountManager, Context>(::FCAccountManager)
    // The property forms the app also calls these members by.
    val isUserLoggedIn: Boolean @JvmName("isUserLoggedInValue") get() = isUserLoggedIn()
    val user: User? @JvmName("userValue") get() = getUser()
    enum class SessionState {
        SIGNED_IN,
        SIGNED_OUT,
        LOADING
    }

    private val _userState= MutableStateFlow<User?>(null)
    override val userState: StateFlow<User?> = _userState.asStateFlow()

    // Private data source and repository to handle data (user model)
    internal val dataRepository: UserRepository = DefaultUserRepository(DefaultUserDataSource(context))
    private val mutex = Mutex()

    // Private LiveData object to hold a user data
    private val _userLiveData = MutableLiveData<User?>()
    override val userLiveData: LiveData<User?> = _userLiveData

    // Private StateFlow object to hold the signed-in state
    private val _isSignedIn = MutableStateFlow(dataRepository.isSignedIn())
    override val isSignedIn: StateFlow<Boolean> = _isSignedIn.asStateFlow()

    /**
     * Runs on every construction, so each new instance initializes the Iterable SDK again.
     */
    init {
        val pushIntegrationName = context.getString(R.string.ITERABLE_INTEGRATION)
        val apiKey = context.getString(R.string.ITERABLE_KEY)
        val config = IterableConfig.Builder()
            .setPushIntegrationName(pushIntegrationName)
            .build()
        IterableApi.initialize(context, apiKey, config)
    }

    /**
     * Method to return the user data from the repository
     *
     * @see User
     * @return User? - A User object or null value
     */
    override fun getUser(): User? = runBlocking { getUserSuspend() }

    /**
     * Any exception from the repository gives null, the same result as having no user.
     */
    override suspend fun getUserSuspend(): User? {
        return try {
            // The lock keeps concurrent refreshes from interleaving their reads and state writes.
            mutex.withLock {
                val user = dataRepository.getUser()
                val isSignedIn = dataRepository.isSignedIn()

                // postValue lets this run off the main thread; consumers only see a change when
                // the user differs.
                if (user != _userLiveData.value) {
                    _userLiveData.postValue(user)
                    _userState.value = user
                }

                if (isSignedIn != _isSignedIn.value) {
                    _isSignedIn.value = isSignedIn
                }

                return user
            }
        } catch (e: Exception) {
            return null
        }
    }

    override fun setUser(user: User?) {
        _userLiveData.postValue(user)
        // update may rerun this block under contention, so refreshIsSignedIn can run more than
        // once. A null user leaves isSignedIn untouched.
        _userState.update {
            if (user != null) refreshIsSignedIn()
            user
        }
    }

    /**
     * Refresh the isSignedIn state from the repository on demand
     *
     */
    override fun refreshIsSignedIn() {
        dataRepository.isSignedIn().let { isSignedIn ->
            if (isSignedIn != _isSignedIn.value) _isSignedIn.value = isSignedIn
        }
    }

    /**
     * Check to know if the user is logged in and update the class state once there is a difference
     * between the repository and the class
     *
     */
    override fun isUserLoggedIn(): Boolean {
        dataRepository.isSignedIn().let { isSignedIn ->
            if (isSignedIn != _isSignedIn.value) _isSignedIn.value = isSignedIn
        }
        return _isSignedIn.value
    }

    /**
     * Sign out a user and clear the cached user data
     *
     */
    override fun signOut() {
        try {
            // In-memory state is cleared before the repository call, so it reads signed out even
            // if that call throws.
            _isSignedIn.value = false
            _userLiveData.postValue(null)
            _userState.update { null }
            dataRepository.signOut()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    @Throws(InterruptedException::class)
    override fun signUp(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        countryCode: String
    ): User? {
        var result : User? = null
        // Blocks the calling thread until the repository call returns.
        runBlocking {
            result = dataRepository.signUp(
                firstName, lastName, email, password, countryCode, "FCSDK"
            )
            // Cached state changes only on a non-null result; a null result leaves the previous
            // user in place.
            result?.let { user ->
                setUser(user)
            }
        }

        return result
    }

    @Throws(InterruptedException::class)
    override fun signIn(email: String, password: String): User? {
        var result : User? = null
        runBlocking {
            result = dataRepository.signIn(email, password)
            result?.let { user ->
                setUser(user)
            }
        }

        return result
    }
}
