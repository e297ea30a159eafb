// Stand-in for React Native's networking client factory type.
package z5

import Ef.K_2

interface j_2 {
    fun createNewNetworkModuleClient(): K_2
}
