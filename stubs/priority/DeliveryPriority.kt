// Stand-in for the data transport runtime's delivery priorities.
package priority

enum class DeliveryPriority { DEFAULT, VERY_LOW, HIGHEST }
