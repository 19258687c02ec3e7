package com.selbetro.parroquial.ui.catequesis.components

// Maps a lazy-list index to the key of the item at that position
internal class AutorizacionesViewItemKey<T>(
    private val key: Function1<T, Any>,
    private val items: List<T>,
) : Function1<Int, Any> {
    /**
     * Throws if index is outside items. Keys must also be distinct, because lazy lists reject
     * duplicate keys.
     */
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
