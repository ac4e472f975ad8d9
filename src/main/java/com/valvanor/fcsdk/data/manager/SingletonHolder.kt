package com.valvanor.fcsdk.data.manager

open class SingletonHolder<out T : Any, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator

    @Volatile
    private var instance: T? = null

    /**
     * Gets the instance of the given class. This method uses double check locking to initialize the
     * class only once in a thread safe way.
     * @param arg Argument of type A to the initialization lambda.
     * @return The instance of type T
     */
    fun getInstance(arg: A): T {
        // The volatile read lets callers skip the lock once the instance exists.
        val i = instance
        if (i != null) {
            return i
        }
        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                // The creator runs once; it is cleared afterwards, so later arguments are ignored.
                val created = creator!!(arg)
                instance = created
                creator = null
                created
            }
        }
    }
}
