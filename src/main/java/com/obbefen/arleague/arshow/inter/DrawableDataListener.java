/*
 * Callback that hands over a map of generic key-value data on item click.
 */
package com.obbefen.arleague.arshow.inter;

import java.util.Map;

/**
 * 数据回调
 */
public interface DrawableDataListener<K, V> {
    void onItemClickResult(Map<K, V> map);
}
