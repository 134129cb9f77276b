// Stand-in servers for the tests and the example: the real Elasticsearch 7.17 server and
// mongo-java-server's in-memory MongoDB, both run inside this JVM, bound to 127.0.0.1.
package stubs

import de.bwaldvogel.mongo.MongoServer
import de.bwaldvogel.mongo.backend.memory.MemoryBackend
import org.elasticsearch.common.settings.Settings
import org.elasticsearch.index.mapper.MapperExtrasPlugin
import org.elasticsearch.node.InternalSettingsPreparer
import org.elasticsearch.node.Node
import org.elasticsearch.transport.Netty4Plugin
import java.nio.file.Files

class ElasticNode(httpPort: Int) : Node(
    InternalSettingsPreparer.prepareEnvironment(
        Settings.builder()
            .put("path.home", Files.createTempDirectory("elastic").toString())
            .put("discovery.type", "single-node")
            .put("network.host", "127.0.0.1")
            .put("http.port", httpPort)
            .build(),
        emptyMap(), null
    ) { "stub" },
    listOf(Netty4Plugin::class.java, MapperExtrasPlugin::class.java),
    true
)

/**
 * Starts Elasticsearch on [elasticPort] and MongoDB on [mongoPort].
 */
fun startServers(elasticPort: Int, mongoPort: Int) {
    ElasticNode(elasticPort).start()
    // Keeps data in memory only, lost at exit, unlike a MongoDB server.
    MongoServer(MemoryBackend()).bind("127.0.0.1", mongoPort)
}

fun main() {
    startServers(9200, 27017)
    println("Elasticsearch on 127.0.0.1:9200, MongoDB on 127.0.0.1:27017")
    Thread.currentThread().join()
}
