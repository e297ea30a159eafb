// Stand-in for a React package of the host (renderer side of the React Native host): gives no modules.
package M5

class b_2 : R4.x
