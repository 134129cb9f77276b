/*
 * Checks that findAfter returns pages in _id order and starts strictly after the id it is given,
 * using the MongoDB server that TestServers starts.
 */
package libraries

import com.mongodb.client.MongoClients
import kotlinx.coroutines.runBlocking
import org.bson.Document
import org.bson.types.ObjectId
import kotlin.test.Test
import kotlin.test.assertEquals

class PageRepositoryTest {
    @Test
    fun `findAfter reads the pages in id order, after the given one`() = runBlocking {
        // ObjectIds created one after another in this process compare in creation order, so ids[0]
        // < ids[1] < ids[2].
        val ids = List(3) { ObjectId() }
        MongoClients.create(TestServers.MONGO_URL).use { mongo ->
            // stored out of order, to be read back in id order
            mongo.getDatabase("crawl").getCollection("pages")
                .insertMany(listOf(2, 0, 1).map { Document("_id", ids[it]).append("finalUrl", "https://$it.org") })
        }
        val repository: PageRepository.Client = PageRepository.MongoClient("crawl", TestServers.MONGO_URL)

        // A null id with limit 2 yields the two lowest ids, 0.org and 1.org.
        assertEquals(listOf("https://0.org", "https://1.org"), repository.findAfter(null, 2).map { it.finalUrl })
        // Limit 10 is larger than what remains after ids[1], so only ids[2] comes back.
        assertEquals(listOf(ids[2]), repository.findAfter(ids[1], 10).map { it.id })
    }
}
