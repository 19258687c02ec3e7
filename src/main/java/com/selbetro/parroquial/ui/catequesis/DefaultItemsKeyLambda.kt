/*
 * A key function that returns null for every item.
 */
package com.selbetro.parroquial.ui.catequesis

object DefaultItemsKeyLambda : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
