package libraries

import co.elastic.clients.elasticsearch.core.SearchRequest
import co.elastic.clients.elasticsearch.core.SearchResponse
import kotlinx.coroutines.CoroutineScope

internal class SearchPages(
    private val elastic: Elastic,
    private val searchRequest: SearchRequest,
) : suspend (CoroutineScope) -> SearchResponse<Page.Page_2> {

    override suspend fun invoke(scope: CoroutineScope): SearchResponse<Page.Page_2> =
        elastic.client.search(searchRequest, Page.Page_2::class.java)
}
