// Stand-in for a React package of the host (renderer side of the React Native host): gives no modules.
package com.appsflyer.reactnative

class RNAppsFlyerPackage : R4.x
class PCAppsFlyerPackage : R4.x
