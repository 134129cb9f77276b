// The library's example: run against the servers of stubs/, started as README.md says.
package example

import co.elastic.clients.elasticsearch._types.Refresh
import co.elastic.clients.elasticsearch.core.SearchRequest
import com.mongodb.client.MongoClients
import libraries.Address
import libraries.Alias
import libraries.Credentials
import libraries.Elastic
import libraries.Page
import org.bson.Document

suspend fun main() {
    // The same three urls go into MongoDB as crawled pages and into Elasticsearch as indexed
    // documents.
    val urls = listOf("https://example.org/", "https://example.org/about", "https://example.org/contact")

    // the crawled pages, which libraries.ClientKt reads back
    MongoClients.create("mongodb://localhost:27017").use { mongo ->
        mongo.getDatabase("wiki2").getCollection("pages").insertMany(urls.map { Document("finalUrl", it) })
    }
    println("put ${urls.size} pages into wiki2.pages")

    // Uses index "search" on port 9200, where stubs/Servers.kt binds Elasticsearch when run on its
    // own.
    val elastic = Elastic(Credentials("elastic", ""), Address("localhost", 9200), "search")
    // One shard and no replicas; index() is the name of the created index.
    println("created index: ${elastic.putMapping(1, 0).index()}")
    for (url in urls) {
        // content.title is filled here so the match query below has text to search.
        val page = Page.Document(url, mapOf("pagerank" to 1.0, "smartRank" to 0.5), mapOf("title" to "Title of $url"))
        // Refresh.True makes each document searchable at once, so the searches below see all
        // three.
        elastic.client.index<Page.Document> { it.index(elastic.index).document(page).refresh(Refresh.True) }
    }

    // Sorted by url, the first two are example.org/ and example.org/about, since a string sorts
    // before any longer string it prefixes.
    val first = elastic.searchAfterUrl(null, 2).hits().hits().map { it.source()!!.url!! }
    println("first page: $first")
    // Passing example.org/about as the cursor returns only example.org/contact.
    println("after ${first.last()}: ${elastic.searchAfterUrl(first.last(), 2).hits().hits().map { it.source()!!.url }}")

    val found = elastic.search(SearchRequest.of {
        it.index(elastic.index).query { query -> query.match { match -> match.field("content.title").query("about") } }
    })
    println("search 'about': ${found.hits().hits().map { it.source()!!.url }}")

    val alias = Alias(elastic.client, elastic.index)
    // As ElasticTest expects, the lookup returns the index name while the alias exists, and after
    // deletion it returns the alias name itself.
    println("alias created: ${alias.create("pages").acknowledged()}")
    println("alias pages -> ${alias.getIndexByAlias("pages")}")
    alias.delete("pages")
    println("alias deleted, pages -> ${alias.getIndexByAlias("pages")}")
}
