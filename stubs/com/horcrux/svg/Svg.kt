// Stand-in for a React package of the host (renderer side of the React Native host): gives no modules.
package com.horcrux.svg

class SvgPackage : R4.x
