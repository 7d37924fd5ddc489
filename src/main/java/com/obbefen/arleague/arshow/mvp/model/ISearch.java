/*
 * Generic contract for running a search driven by a key of type K.
 */
package com.obbefen.arleague.arshow.mvp.model;

public interface ISearch<K> {
   void search(K k);
}
