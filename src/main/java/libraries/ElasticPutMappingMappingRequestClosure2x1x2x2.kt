package libraries

import co.elastic.clients.elasticsearch._types.mapping.Property
import co.elastic.clients.util.ObjectBuilder

object ElasticPutMappingMappingRequestClosure2x1x2x2 : (Property.Builder) -> ObjectBuilder<Property> {
    override fun invoke(property: Property.Builder) = property.objectProperty(RankFields)
}
