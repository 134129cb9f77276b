/*
 * Query lambda that matches documents with a value in the url field.
 */
package libraries

import co.elastic.clients.elasticsearch._types.query_dsl.Query
import co.elastic.clients.util.ObjectBuilder

internal object UrlExistsQuery : (Query.Builder) -> ObjectBuilder<Query> {
    /**
     * The parameter is named must, but any Query.Builder is accepted and turned into an exists
     * query.
     */
    override fun invoke(must: Query.Builder): ObjectBuilder<Query> = must.exists { e -> e.field("url") }
}
