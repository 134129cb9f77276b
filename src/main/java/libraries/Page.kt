package libraries

import org.bson.types.ObjectId

/**
 * A crawled page as read from MongoDB.
 */
data class Page(val id: ObjectId, val finalUrl: String) {
    /**
     * A page as indexed in Elasticsearch, with the fields of its mapping.
     */
    data class Document(
        var url: String? = null,
        var ranks: Map<String, Double>? = null,
        var content: Map<String, Any?>? = null,
    )
}
