/*
 * Creates the index named by elastic.index with the given shard and replica counts and a fixed
 * field mapping. PutMapping is a suspend function object, so the caller runs it as a step and gets
 * the CreateIndexResponse back. The mapping has top-level url and ranks fields and a content
 * object that holds the title, description, keywords, anchors, boldText, headings and text fields.
 * The helper extensions below wrap the client's builder lambdas so that each field reads as a name
 * plus a property lambda.
 */
package libraries

import co.elastic.clients.elasticsearch._types.mapping.DoubleNumberProperty
import co.elastic.clients.elasticsearch._types.mapping.ObjectProperty
import co.elastic.clients.elasticsearch._types.mapping.Property
import co.elastic.clients.elasticsearch._types.mapping.TypeMapping
import co.elastic.clients.elasticsearch.indices.CreateIndexRequest
import co.elastic.clients.elasticsearch.indices.CreateIndexResponse
import co.elastic.clients.util.ObjectBuilder
import kotlinx.coroutines.CoroutineScope

internal class PutMapping(
    private val elastic: Elastic,
    private val numberOfShards: Int,
    private val numberOfReplicas: Int,
) : suspend (CoroutineScope) -> CreateIndexResponse {

    /**
     * The scope argument is unused; the request is built in full before the one create call is
     * sent.
     */
    override suspend fun invoke(scope: CoroutineScope): CreateIndexResponse {

        val mappingRequest = CreateIndexRequest.of {
            it.index(elastic.index)
                .settings { settings ->
                    settings
                        .numberOfShards(numberOfShards.toString())
                        .numberOfReplicas(numberOfReplicas.toString())
                }
                .mappings(TypeMapping.of { typeMapping ->
                    typeMapping.typeMappingField("url", UrlProperty)
                        .typeMappingField("ranks", RanksProperty)
                        .typeMappingField("content") { content ->
                            content.objectProperty { op ->
                                op.objectField("title", TitleProperty)
                                    .objectField("description", DescriptionProperty)
                                    .objectField("keywords", KeywordsProperty)
                                    .objectField("anchors", AnchorsProperty)
                                    .objectField("boldText", BoldTextProperty)
                                    .objectField("headings") { headings ->
                                        headings.objectProperty(HeadingFields)
                                    }
                                    .objectField("text") { it.textProperty() }
                            }
                        }
                })
        }

        return elastic.client.indices().create(mappingRequest)
    }
}

/**
 * Adds one top-level field by applying f to the Property.Builder the client supplies, and returns
 * the TypeMapping builder so calls can be chained.
 */
private fun TypeMapping.Builder.typeMappingField(
    name: String,
    f: (Property.Builder) -> ObjectBuilder<Property>
): TypeMapping.Builder = properties(name) { f(it) }

/**
 * Makes the property an object type, and f fills in its sub-fields.
 */
internal fun Property.Builder.objectProperty(f: (ObjectProperty.Builder) -> ObjectBuilder<ObjectProperty>): ObjectBuilder<Property> =
    `object` { f(it) }

/**
 * Adds a named sub-field inside an object property and returns the same builder for chaining.
 */
internal fun ObjectProperty.Builder.objectField(
    fieldName: String,
    f: (Property.Builder) -> ObjectBuilder<Property>
): ObjectProperty.Builder = properties(fieldName) { f(it) }

/**
 * Keyword and text fields are built with the client's default options.
 */
internal fun Property.Builder.keywordProperty(): ObjectBuilder<Property> = keyword { it }
internal fun Property.Builder.textProperty(): ObjectBuilder<Property> = text { it }

// double field with an additional "rankFeature" sub-field of type rank_feature
internal fun Property.Builder.rankComplex(f: (DoubleNumberProperty.Builder) -> ObjectBuilder<DoubleNumberProperty>): ObjectBuilder<Property> = double_ { double_ ->
    f(double_.fields("rankFeature", Property.of { field -> field.rankFeature { it } }))
}
