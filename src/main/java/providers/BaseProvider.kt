package providers

import com.allevan.ticketing.models.Ticket
import context.GlobalContextHolder
import java.lang.reflect.ParameterizedType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer
import serialization.SerializableFormat

/**
 * A provider whose params decode into [data] (its type argument [T]). Its tickets are the fetched
 * ones; when a fetch fails for another reason than refused credentials, the cached ones, if any.
 */
abstract class BaseProvider<T : SerializableFormat<T>> : Provider {

    abstract var data: T

    abstract suspend fun fetch(): List<Ticket>

    abstract fun cachedTickets(): List<Ticket>

    @Suppress("UNCHECKED_CAST")
    override fun configure(params: JsonElement) {
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        data = GlobalContextHolder.resolve<Json>().decodeFromJsonElement(serializer(type) as KSerializer<T>, params)
    }

    override suspend fun getTickets(): List<Ticket> = try {
        fetch()
    } catch (e: ProviderException.Unauthorized) {
        throw e
    } catch (e: ProviderException) {
        cachedTickets().ifEmpty { throw e }
    }
}
