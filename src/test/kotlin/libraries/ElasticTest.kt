/*
 * Exercises Elastic against the servers that TestServers starts, with each test on its own index
 * so the tests share no documents. Each test first creates its index with putMapping, then checks
 * the resulting mapping, paging by url, or the alias lifecycle. Documents are indexed with
 * Refresh.True so the searches that follow see them at once.
 */
package libraries

import co.elastic.clients.elasticsearch._types.Refresh
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class ElasticTest {
    @Test
    fun `putMapping creates the index with its mapping`() = runBlocking {
        val elastic = TestServers.elastic("mapping")
        elastic.putMapping(1, 0)

        // getValue throws when a key is absent, so a field missing from the mapping fails the test
        // here too.
        val properties = elastic.client.indices().getMapping { it.index("mapping") }
            .result().getValue("mapping").mappings().properties()
        assertTrue(properties.getValue("url").isKeyword)
        // pagerank is mapped as a double that carries a rankFeature sub-field.
        val pagerank = properties.getValue("ranks").`object`().properties().getValue("pagerank")
        assertTrue(pagerank.double_().fields().getValue("rankFeature").isRankFeature)
        val headings = properties.getValue("content").`object`().properties().getValue("headings")
        assertTrue(headings.`object`().properties().getValue("h1").isText)
    }

    @Test
    fun `searchAfterUrl pages through the pages by url`() = runBlocking {
        val elastic = TestServers.elastic("after")
        elastic.putMapping(1, 0)
        // The documents are indexed out of url order, so the results show sorting by url and not
        // by insertion.
        for (url in listOf("https://b.org", "https://c.org", "https://a.org")) {
            elastic.client.index<Page.Document> {
                it.index("after").document(Page.Document(url, mapOf("pagerank" to 1.0))).refresh(Refresh.True)
            }
        }

        suspend fun urls(url: String?) = elastic.searchAfterUrl(url, 2).hits().hits().map { it.source()!!.url }
        assertEquals(listOf("https://a.org", "https://b.org"), urls(null))
        // Cursor b yields only c: results start strictly after the cursor, and fewer than size 2
        // remain.
        assertEquals(listOf("https://c.org"), urls("https://b.org"))
    }

    @Test
    fun `Alias creates, finds and deletes an alias`() = runBlocking {
        val elastic = TestServers.elastic("aliased")
        elastic.putMapping(1, 0)
        val alias = Alias(elastic.client, "aliased")

        alias.create("current")
        assertEquals(setOf("aliased"), alias.getIndexByAlias("current"))
        alias.delete("current")
        // Once the alias is deleted, the lookup gives back the alias name itself, the same as for
        // a name that was never an alias.
        assertEquals(setOf("current"), alias.getIndexByAlias("current"))
        assertEquals(setOf("missing"), alias.getIndexByAlias("missing"))
    }
}
