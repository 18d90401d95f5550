package com.selvovex.twb2.domain

/**
 * A marker with no members; it lets the route objects be handled as one type.
 */
interface Routes
