/*
 * Gives fragments typed data that survives recreation. The data is stored in a shared
 * LayoutDataCache under its hash code, and that key is saved in the arguments. After recreation,
 * the data getter reads the key, looks up the cache entry, parses it with parseData, and keeps the
 * result.
 */
package app.fragment

import android.os.Bundle
import context.GlobalContextHolder
import app.resolve.resolve
import app.layout.LayoutDataCache
import app.logging.LogLevel
import serialization.SerializableFormat

abstract class DataFragment<T : SerializableFormat<T>> : BaseFragment{

    private val initialData: T?

    var data: T? = null
        get() = field ?: arguments?.let { getLayoutDataCache()[it.getInt("FragmentLayoutDataKeyArguments")] }?.let(::parseData)?.also { field = it }
        /**
         * The getter only reaches the cache when the field is null, as after recreation through
         * the empty constructor.
         */
        private set

    constructor(data: T?) : super(){
        this.initialData = data
        //Make sure fragment knows how to be restored.
        try{
            // The framework recreates fragments through a public no-argument constructor, so a
            // missing one is logged and the exception rethrown.
            this.javaClass.getConstructor()
        }catch(e: Exception){
            GlobalContextHolder.get().logger.log(
                LogLevel.ERROR,
                "You forgot to define a public empty constructor for this Fragment. \nRemember to mark it as deprecated.",
                null,
                null
            )
            throw e
        }

        if(data != null){
            this.data = data
            // Values with equal hash codes share one cache entry, so the later value replaces the
            // earlier one.
            val key = data.hashCode()
            getLayoutDataCache().set(key, data)
            // Existing arguments are kept; only the key entry is added to them.
            if (arguments == null) {
                arguments = Bundle(0)
            }
            arguments?.putInt(
                "FragmentLayoutDataKeyArguments",
                key
            )
        }
    }

    /**
     * Turns the cached entry back into T when the data is restored.
     */
    abstract fun parseData(data: String): T

    companion object {
        fun getLayoutDataCache(): LayoutDataCache =
            GlobalContextHolder.get().resolve<LayoutDataCache>()
    }
}
