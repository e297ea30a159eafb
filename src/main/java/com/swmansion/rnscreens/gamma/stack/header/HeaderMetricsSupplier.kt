/*
 * A function object that returns one of two header metrics read from source: caseIndex 0 selects
 * the primary metric, and any other value the secondary.
 */
package com.swmansion.rnscreens.gamma.stack.header

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.A_2

class HeaderMetricsSupplier(val source: A_2, val caseIndex: Int) : Function0<Int> {
  override fun invoke(): Int {
    return when(caseIndex) {
      0 -> StackHeaderApplicator.primaryHeaderMetric(source)
      else -> StackHeaderApplicator.secondaryHeaderMetric(source)
    }
  }
}
