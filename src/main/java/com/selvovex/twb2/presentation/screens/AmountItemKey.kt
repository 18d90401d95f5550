/*
 * Maps a grid index to the key of its amount.
 */
package com.selvovex.twb2.presentation.screens

private class AmountItemKey(
    private val key: (item: Int?) -> Any,
    private val items: List<Int?>
) : (Any?) -> Any {

    /**
     * Non-Number indexes throw ClassCastException.
     */
    override fun invoke(index: Any?): Any = invoke((index as Number).toInt())

    fun invoke(index: Int): Any = key(items[index])
}
