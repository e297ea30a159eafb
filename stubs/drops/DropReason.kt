// Stand-in for the data transport runtime's reasons for dropped events.
package drops

enum class DropReason { INVALID_PAYLOD }
