// Stand-in for a React package of the host (renderer side of the React Native host): gives no modules.
package Zf

class b_2(val kind: Int) : R4.x
