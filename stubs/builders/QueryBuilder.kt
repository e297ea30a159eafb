// Stand-in for the billing client's product details query builder.
package builders

import params.Product

class QueryBuilder(val kind: Int, val flag: Boolean) {
    @JvmField var productList: List<Product>? = null

    fun setProductList(products: List<Product>) {
        productList = products
    }
}
