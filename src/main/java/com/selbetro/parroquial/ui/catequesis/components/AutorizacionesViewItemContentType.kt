package com.selbetro.parroquial.ui.catequesis.components

// Maps a lazy-list index to the content type of the item at that position
internal class AutorizacionesViewItemContentType<T>(
    private val contentType: Function1<T, Any?>,
    private val items: List<T>,
) : Function1<Int, Any?> {
    /**
     * Same index rule as the key mapper: items must be the list the lazy list counts.
     */
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
