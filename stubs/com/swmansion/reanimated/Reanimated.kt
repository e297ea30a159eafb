// Stand-in for a React package of the host (renderer side of the React Native host): gives no modules.
package com.swmansion.reanimated

class ReanimatedPackage : R4.x
