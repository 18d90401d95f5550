/*
 * Adapts a per-amount span function to the grid's per-index form by looking up the amount at each
 * index.
 */
package com.selvovex.twb2.presentation.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private class AmountItemSpan(
    private val span: (LazyGridItemSpanScope, item: Int?) -> GridItemSpan,
    private val items: List<Int?>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {

    /**
     * An index outside items throws.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, items[index])
}
