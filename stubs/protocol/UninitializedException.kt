// Stand-in for the protobuf runtime's error for a message missing required fields.
package protocol

class UninitializedException : RuntimeException("Message was missing required fields.")
