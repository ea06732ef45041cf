/*
 * Merges two or three LiveData sources into one MediatorLiveData that reruns the combiner whenever
 * any source emits. Each source's observer reads the other sources' current values and skips the
 * update while any of them is null. Nothing is emitted until every source holds a value. The
 * top-level combineOf functions take all sources as arguments and delegate to the extensions.
 */
@file:JvmName("LiveData_UtilsKt")

package com.raldeno.appkit.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

fun <A, B, Result> LiveData<A>.combine(other: LiveData<B>, combiner: (A, B) -> Result): LiveData<Result> =
    MediatorLiveData<Result>().apply {
        // The mediator observes its sources only while it has an active observer itself; a source
        // whose value is null counts as having no value.
        addSource(this@combine) { a: A -> val b: B = other.value ?: return@addSource; this.value = combiner(a, b) }
        addSource(other) { b: B -> val a: A = this@combine.value ?: return@addSource; this.value = combiner(a, b) }
    }

fun <A, B, C, Result> LiveData<A>.combine(other1: LiveData<B>, other2: LiveData<C>, combiner: (A, B, C) -> Result): LiveData<Result> =
    MediatorLiveData<Result>().apply {
        addSource(this@combine) { a: A -> val b: B = other1.value ?: return@addSource; val c: C = other2.value ?: return@addSource; this.value = combiner(a, b, c) }
        addSource(other1) { b: B -> val a: A = this@combine.value ?: return@addSource; val c: C = other2.value ?: return@addSource; this.value = combiner(a, b, c) }
        addSource(other2) { c: C -> val a: A = this@combine.value ?: return@addSource; val b: B = other1.value ?: return@addSource; this.value = combiner(a, b, c) }
    }

/**
 * The same combiners called with all sources as arguments.
 */
@JvmName("combineOf")
fun <A, B, Result> combine(first: LiveData<A>, other: LiveData<B>, combiner: (A, B) -> Result): LiveData<Result> =
    first.combine(other, combiner)

/**
 * Shares the JVM name of the two-source version; the two differ by parameter count, so their JVM
 * signatures stay distinct.
 */
@JvmName("combineOf")
fun <A, B, C, Result> combine(first: LiveData<A>, other1: LiveData<B>, other2: LiveData<C>, combiner: (A, B, C) -> Result): LiveData<Result> =
    first.combine(other1, other2, combiner)
