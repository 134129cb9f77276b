/*
 * Reads crawled pages from MongoDB's pages collection in batches ordered by _id, as a keyset
 * pager: each call takes the last _id seen and returns what follows it. Client is the interface
 * callers depend on, and MongoClient implements it with the synchronous driver on the IO
 * dispatcher.
 */
package libraries

import com.mongodb.client.MongoClients
import com.mongodb.client.model.Filters
import com.mongodb.client.model.Sorts
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.bson.types.ObjectId

object PageRepository {
    interface Client {
        /**
         * @return at most [limit] pages in `_id` order, those after [id] when it is given
         */
        suspend fun findAfter(id: ObjectId?, limit: Int): List<Page>
    }

    class MongoClient(database: String, connectionString: String = "mongodb://localhost:27017") : Client {
        private val pages = MongoClients.create(connectionString).getDatabase(database).getCollection("pages")

        override suspend fun findAfter(id: ObjectId?, limit: Int): List<Page> = withContext(Dispatchers.IO) {
            // gt excludes the given id, so passing a batch's last id starts the next batch without
            // repeating it.
            pages.find(if (id == null) Filters.empty() else Filters.gt("_id", id))
                .sort(Sorts.ascending("_id"))
                .limit(limit)
                .map { Page(it.getObjectId("_id"), it.getString("finalUrl")) }
                .toList()
        }
    }
}
