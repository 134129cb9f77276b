/*
 * Calls findAfter(null, 10) on a PageRepository.MongoClient and prints each returned entry's
 * finalUrl.
 */
package libraries

suspend fun main() {
    val repository: PageRepository.Client = PageRepository.MongoClient("wiki2")

    // Get entries
    repository.findAfter(null, 10)
        .forEach { entry -> println(entry.finalUrl) }
}
