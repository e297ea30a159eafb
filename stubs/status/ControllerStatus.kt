// Stand-in for the updates library's background status.
package status

enum class ControllerStatus { IDLE, NEW_UPDATE_LOADED }
