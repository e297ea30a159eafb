// Stand-in for the billing client's product entry of a details query and its builder.
package params

class Product(val productId: String, val productType: String)

class ProductBuilder(val kind: Int) {
    var productId: String? = null
    var productType: String? = null

    fun build(): Product {
        val id = productId ?: throw IllegalArgumentException("Product id must be provided.")
        val type = productType ?: throw IllegalArgumentException("Product type must be provided.")
        return Product(id, type)
    }
}
