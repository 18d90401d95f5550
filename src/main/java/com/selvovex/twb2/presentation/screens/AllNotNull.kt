package com.selvovex.twb2.presentation.screens

/** True when no entry is null: a profile section counts as filled only then. */
fun allNotNull(list: List<Any?>): Boolean = list.all { it != null }

@JvmName("allNotNullOf")
fun List<Any?>.allNotNull(): Boolean = allNotNull(this)
