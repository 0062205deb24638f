/*
 * Supplies one of two default values by index: index 0 builds a new e1_2 from two zeros, and every
 * other index builds an e_2 around the serializer for FilterInfo.CheckBox.Option. Each call
 * constructs a new object.
 */
package app.list;

import com.allevan.lorroren.filtering.FilterInfo;

import aw.k_2;

import app.content.e1_2;

import iz.e_2;

import tv.a_2;

public final class DefaultsFactory implements a_2 {
    public final int index;

    public DefaultsFactory(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                k_2<Object>[] properties = ListFragment.delegatedProperties;
                return new e1_2(0, 0);
            default:
                FilterInfo.CheckBox.Companion companion = FilterInfo.CheckBox.Companion;
                return new e_2<>(FilterInfo.CheckBox.Option.$serializer.INSTANCE);
        }
    }
}
