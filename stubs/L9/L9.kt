// Stand-in for a React package of the host (renderer side of the React Native host): gives no modules.
package L9

class a_2(val kind: Int) : R4.x
