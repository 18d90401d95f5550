package com.selvovex.twb2.presentation.screens

private class CycleItemContentType(
    private val contentType: (item: Int?) -> Any?,
    private val items: List<Int?>
) : (Any) -> Any? {

    /**
     * A non-Number argument throws ClassCastException; the index must lie within items.
     */
    override fun invoke(p1: Any): Any? =
        invoke((p1 as Number).toInt())

    fun invoke(p1: Int): Any? =
        contentType(items[p1])
}
