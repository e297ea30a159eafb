// Stand-in for a minified provider of converters.
package converters

class ConverterProvider
