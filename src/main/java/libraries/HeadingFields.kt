/*
 * Builds an object mapping holding six text subfields, h1 through h6; each properties call adds
 * one and returns the same builder for chaining.
 */
package libraries

import co.elastic.clients.elasticsearch._types.mapping.ObjectProperty

object HeadingFields : (ObjectProperty.Builder) -> ObjectProperty.Builder {
    override fun invoke(objectProperty: ObjectProperty.Builder) = objectProperty
            .properties("h1", Heading1)
            .properties("h2", Heading2)
            .properties("h3", Heading3)
            .properties("h4", Heading4)
            .properties("h5", Heading5)
            .properties("h6", Heading6)
}
