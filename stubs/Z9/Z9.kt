// Stand-in for a React package of the host (renderer side of the React Native host): gives no modules.
package Z9

class c_2(val kind: Int) : R4.x
