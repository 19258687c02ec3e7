/*
 * Content-type function returning null for every item, whatever its argument.
 */
package com.selbetro.parroquial.ui.catequesis.components

internal object AutorizacionesViewNullContentType : Function1<Any?, Void?> {
    override fun invoke(item: Any?): Void? {
        return null
    }
}
