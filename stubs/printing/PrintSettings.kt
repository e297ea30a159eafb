// Stand-in for a minified library's print switch.
package printing

class PrintSettings(var enabled: Boolean)
