/*
 * Connects to Elasticsearch through its REST client with basic authentication, and wraps index
 * creation and page searches as suspend functions that run on the IO dispatcher. One
 * ElasticsearchClient is built when an Elastic is constructed and is exposed with the index name,
 * so callers can index documents into the same index the searches read. searchAfterUrl only builds
 * a request and hands it to search, so both take the same path. To page through results, pass the
 * last url of one response into the next call.
 */
package libraries

import co.elastic.clients.elasticsearch.ElasticsearchClient
import co.elastic.clients.elasticsearch._types.SortOrder
import co.elastic.clients.elasticsearch.core.SearchRequest
import co.elastic.clients.elasticsearch.core.SearchResponse
import co.elastic.clients.elasticsearch.indices.CreateIndexResponse
import co.elastic.clients.json.jackson.JacksonJsonpMapper
import co.elastic.clients.transport.rest_client.RestClientTransport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.http.HttpHost
import org.apache.http.auth.AuthScope
import org.apache.http.auth.UsernamePasswordCredentials
import org.apache.http.impl.client.BasicCredentialsProvider
import org.elasticsearch.client.RestClient

data class Credentials(val username: String, val password: String)

data class Address(val host: String, val port: Int)

/**
 * index names the index for every request searchAfterUrl builds, and callers use it when they
 * index through client.
 */
class Elastic(credentials: Credentials, address: Address, val index: String) {
    val client = ElasticsearchClient(RestClientTransport(
        RestClient.builder(HttpHost(address.host, address.port))
            .setHttpClientConfigCallback { http ->
                // daemon threads, so that a program ends when its main does
                http.setThreadFactory { Thread(it).apply { isDaemon = true } }
                    .setDefaultCredentialsProvider(BasicCredentialsProvider().apply {
                        // AuthScope.ANY offers these credentials to whatever host and realm
                        // challenges the client.
                        setCredentials(AuthScope.ANY, UsernamePasswordCredentials(credentials.username, credentials.password))
                    })
            }
            .build(),
        JacksonJsonpMapper()
    ))

    /**
     * The shard and replica counts go to PutMapping with this Elastic, and run on Dispatchers.IO
     * so the blocking client does not hold the caller's thread.
     */
    suspend fun putMapping(numberOfShards: Int, numberOfReplicas: Int): CreateIndexResponse =
        withContext(Dispatchers.IO, PutMapping(this, numberOfShards, numberOfReplicas))

    suspend fun search(searchRequest: SearchRequest): SearchResponse<Page.Document> =
        withContext(Dispatchers.IO, SearchPages(this, searchRequest))

    /**
     * @return the next [size] pages sorted by url, those after [url] when it is given
     */
    suspend fun searchAfterUrl(url: String?, size: Int): SearchResponse<Page.Document> =
        search(SearchRequest.of {
            // With urls a, b and c indexed and size 2, a null url gives a and b, and url b gives
            // only c, because sorting is ascending on url alone.
            it.index(index)
                .query { query -> query.bool { bool -> bool.must(UrlExistsQuery) } }
                .sort { sort -> sort.field { field -> field.field("url").order(SortOrder.Asc) } }
                .size(size)
            // search_after takes the sort values of the last hit, and url is the only sort key, so
            // the url alone marks where the next page starts; the builder lambda must return the
            // builder, hence the else branch.
            if (url != null) it.searchAfter(url) else it
        })
}
