/*
 * Returns the data binders to search for generated bindings; this mapper declares none of its own
 * and hands back a single base-adapters mapper instance.
 */
package com.allevan.kibo;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

import w4.DataBinderMapperBase;

public class DataBinderMapperImpl extends DataBinderMapperBase {
  static {
    new SparseIntArray(0);
  }

  @Override
  public final List<DataBinderMapperBase> getDataBinders() {
    ArrayList<DataBinderMapperBase> result = new ArrayList<DataBinderMapperBase>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
