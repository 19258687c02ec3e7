package com.selbetro.parroquial.ui.catequesis

class DefaultItemsContentTypeMapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Unlike the key mapper, this may return null. p1 must be a valid index into items.
     */
    override operator fun invoke(p1: Int): Any? = contentType(items[p1])
}
