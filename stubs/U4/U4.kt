// Stand-in for React Native's release levels.
package U4

enum class a_2 { EXPERIMENTAL, CANARY, STABLE }
