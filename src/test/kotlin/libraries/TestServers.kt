package libraries

import stubs.startServers

/**
 * The servers of stubs/, started once for all tests on ports of their own.
 */
object TestServers {
    /**
     * Not 9200 and 27017, so tests stay apart from servers started for the example.
     */
    private const val ELASTIC_PORT = 19200
    private const val MONGO_PORT = 27018
    const val MONGO_URL = "mongodb://localhost:$MONGO_PORT"

    init {
        startServers(ELASTIC_PORT, MONGO_PORT)
    }

    fun elastic(index: String) = Elastic(Credentials("elastic", ""), Address("localhost", ELASTIC_PORT), index)
}
