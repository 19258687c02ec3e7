package com.selbetro.parroquial.ui.catequesis

class DefaultItemsContentTypeMapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Unlike the key mapper, this may return null. index must be a valid index into items.
     */
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
