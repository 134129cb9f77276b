package libraries

import co.elastic.clients.elasticsearch.ElasticsearchClient
import co.elastic.clients.elasticsearch.indices.DeleteAliasRequest
import co.elastic.clients.elasticsearch.indices.GetAliasRequest
import co.elastic.clients.elasticsearch.indices.PutAliasRequest
import co.elastic.clients.elasticsearch.indices.PutAliasResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Wraps alias operations for one fixed index, and moves the blocking client calls onto the IO
 * dispatcher.
 */
class Alias(private val client: ElasticsearchClient, private val index: String) {
    suspend fun create(alias: String): PutAliasResponse {
        return withContext(Dispatchers.IO) {
            client.indices().putAlias(PutAliasRequest.of { it
                .index(index)
                .name(alias)
            })
        }
    }

    suspend fun delete(alias: String): Unit = withContext(Dispatchers.IO) {
        // When the lookup fails, this holds only the alias name, so deletion is then tried against
        // an index of that name.
        val indices = getIndexByAlias(alias)

        // delete the alias from every index it currently points to
        for (name in indices) {
            client.indices().deleteAlias(DeleteAliasRequest.of { it
                .index(name)
                .name(alias)
            })
        }
    }

    /**
     * @return [alias] itself if the alias lookup fails
     */
     suspend fun getIndexByAlias(alias: String): Set<String> = withContext(Dispatchers.IO) {
        try {
            val aliasResponse = client.indices().getAlias(GetAliasRequest.of {
                it.name(alias)
            })

            // The keys of the result map are the names of the indices the alias points to.
            aliasResponse.result().keys
        } catch (_: Exception) {
            // it might happen, that the alias does not exist yet
            // if this is the case, then we assume that the alias
            // is itself the index name and return it like that

            // it might also happen, that the alias operation times out
            setOf(alias)
        }
    }
}
