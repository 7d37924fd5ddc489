/*
 * Single-method contract for starting the carousel image rotation.
 */
package com.obbefen.arleague.arshow.mvp.model;

/**
 * 
 * 轮播图片
 * 
 */
public interface IShuffling {
	void shuffling();
}
