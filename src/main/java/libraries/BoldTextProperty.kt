package libraries

import co.elastic.clients.elasticsearch._types.mapping.Property
import co.elastic.clients.util.ObjectBuilder

object BoldTextProperty : (Property.Builder) -> ObjectBuilder<Property> {
    override fun invoke(it: Property.Builder): ObjectBuilder<Property> {
        return it.text {it}
    }
}
