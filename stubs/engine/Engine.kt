// Stand-in for a minified media player engine: its counters and its current state.
package engine

class Counters(val droppedFrames: Int)

class PlayerInfo(val status: Int)

class PlayerImpl(var info: PlayerInfo)
