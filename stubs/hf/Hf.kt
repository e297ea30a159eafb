// Stand-in for a value the billing program check carries.
package hf

/** A value that the billing program check carries along to its listener. */
class A_2
