/*
 * Runs a prebuilt search request through elastic's client and decodes each hit's source as a
 * Page.Document.
 */
package libraries

import co.elastic.clients.elasticsearch.core.SearchRequest
import co.elastic.clients.elasticsearch.core.SearchResponse
import kotlinx.coroutines.CoroutineScope

internal class SearchPages(
    private val elastic: Elastic,
    private val searchRequest: SearchRequest,
) : suspend (CoroutineScope) -> SearchResponse<Page.Document> {

    /**
     * The search is sent only when invoke runs, not when the object is built.
     */
    override suspend fun invoke(scope: CoroutineScope): SearchResponse<Page.Document> =
        elastic.client.search(searchRequest, Page.Document::class.java)
}
