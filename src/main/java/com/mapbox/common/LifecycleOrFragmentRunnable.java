/*
 * Runs one of two deferred tasks chosen by type: a lifecycle service call with a one-argument
 * function, or a pass over the entries of a fragment manager's list o.
 */
package com.mapbox.common;

import androidx.fragment.app.FragmentManager;

import java.util.Iterator;

import functions.OneArgFunction;

public final class LifecycleOrFragmentRunnable implements Runnable {
  public final int type;
  public final Object target;

  /**
   * The constructor takes target before type, unlike the other runnables here, which put type
   * first.
   */
  public LifecycleOrFragmentRunnable(Object target, int type) {
    this.type = type;
    this.target = target;
  }

  @Override
  public final void run() {
      switch (type) {
          case 0:
              LifecycleService.b((OneArgFunction) target);
              break;

          default:
              FragmentManager fragmentManager = (FragmentManager) target;

              Iterator iterator = fragmentManager.o.iterator();
              while(iterator.hasNext()) {
                  FragmentManager.m_2 ml = (FragmentManager.m_2)iterator.next();
                  ml.getClass();
              }
              break;

      }
  }
}
