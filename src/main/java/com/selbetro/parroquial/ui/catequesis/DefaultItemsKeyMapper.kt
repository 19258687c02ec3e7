package com.selbetro.parroquial.ui.catequesis

class DefaultItemsKeyMapper(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * p1 must be a valid index into items. The key for items[p1] is non-null by type.
     */
    override operator fun invoke(p1: Int): Any = key(items[p1])
}
