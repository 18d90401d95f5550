/*
 * Maps a grid index to the content type of its cycle.
 */
package com.selvovex.twb2.presentation.screens

private class CycleItemContentType(
    private val contentType: (item: Int?) -> Any?,
    private val items: List<Int?>
) : (Any) -> Any? {

    /**
     * Throws ClassCastException unless index is a Number.
     */
    override fun invoke(index: Any): Any? =
        invoke((index as Number).toInt())

    fun invoke(index: Int): Any? =
        contentType(items[index])
}
