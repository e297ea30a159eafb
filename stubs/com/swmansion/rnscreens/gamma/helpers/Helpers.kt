// Stand-in for react-native-screens' icon resolution (renderer side of the React Native host).
package com.swmansion.rnscreens.gamma.helpers

class IconResolution(val uri: String?)
