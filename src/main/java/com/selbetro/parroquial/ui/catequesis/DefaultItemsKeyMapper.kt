package com.selbetro.parroquial.ui.catequesis

class DefaultItemsKeyMapper(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * index must be a valid index into items. The key for items[index] is non-null by type.
     */
    override operator fun invoke(index: Int): Any = key(items[index])
}
