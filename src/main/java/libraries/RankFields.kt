/*
 * Builds an object mapping with two subfields, pagerank and smartRank, each mapped by its own
 * rankComplex property object.
 */
package libraries

import co.elastic.clients.elasticsearch._types.mapping.ObjectProperty

object RankFields : (ObjectProperty.Builder) -> ObjectProperty.Builder {
    override fun invoke(objectProperty: ObjectProperty.Builder) = objectProperty
            .properties("pagerank", PagerankProperty)
            .properties("smartRank", SmartRankProperty)
}
