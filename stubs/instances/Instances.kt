// Stand-in for a minified library's shared holder instance.
package instances

class SharedInstance
