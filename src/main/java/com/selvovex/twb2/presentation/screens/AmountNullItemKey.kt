package com.selvovex.twb2.presentation.screens

// Default content type for grid items: always null.
private object AmountNullItemKey : (Any?) -> Void? {
    /**
     * The argument is ignored, so every item maps to null.
     */
    override fun invoke(item: Any?): Void? = null
}
