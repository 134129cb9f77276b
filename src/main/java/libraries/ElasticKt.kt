/*
 * Entry point: builds an Elastic for a local node on port 9200, then prints done.
 */
@file:JvmName("ElasticKt")

package libraries

suspend fun main() {
    Elastic(Credentials("elastic", ""), Address("localhost", 9200), "search")

    println("done")
}
