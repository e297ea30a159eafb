// Stand-in for the billing client's product details query parameters.
package query

import builders.QueryBuilder
import params.Product

class ProductQueryParams(builder: QueryBuilder) {
    val products: List<Product> = builder.productList.orEmpty()
}
