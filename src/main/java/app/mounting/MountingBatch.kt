/*
 * The mount items of one batch.
 */
package app.mounting

class MountingBatch(val batchId: Int) {
    val items = mutableListOf<Any?>()
}
