/*
 * Maps the h6 subfield used by HeadingFields as text, leaving all options at defaults.
 */
package libraries

import co.elastic.clients.elasticsearch._types.mapping.Property
import co.elastic.clients.util.ObjectBuilder

object Heading6 : (Property.Builder) -> ObjectBuilder<Property> {
    override fun invoke(property: Property.Builder): ObjectBuilder<Property> {
        return property.text {it}
    }
}
