package app.topics2

import app.topics.b_2
import app.topics.d_2
import ac.m_2
import ng.e_2
import ng.g0_2
import sg.u_2

/** Future-based access to the topics API. */
abstract class TopicsManagerFutures {
  /** Runs the suspending topics call of the wrapped manager and hands back a future. */
  class Api33Ext4JavaImpl(val mTopicsManager: d_2) : TopicsManagerFutures() {
    /**
     * The request goes unchanged to mTopicsManager.a inside the lambda, so that call runs only
     * when the lambda is invoked.
     */
    fun getTopicsAsync(request: a2.a_2): y8.a_2<b_2> {
      return m_2.b(
        e_2.a(g0_2.a(u_2.a)) { mTopicsManager.a(request) }
      )
    }
  }
}
