package com.selvovex.twb2.presentation.screens

private class CycleItemKey(
    private val key: (item: Int?) -> Any,
    private val items: List<Int?>
) : (Any?) -> Any {

    /**
     * A non-Number argument throws ClassCastException here.
     */
    override fun invoke(p1: Any?): Any = invoke((p1 as Number).toInt())

    /**
     * The index must lie within items.
     */
    fun invoke(p1: Int): Any = key(items[p1])
}
