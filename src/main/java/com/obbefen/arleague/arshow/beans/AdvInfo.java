/*
 * Server response whose business list holds advertisement image paths.
 */
package com.obbefen.arleague.arshow.beans;

public class AdvInfo extends ArshowBeans<AdvInfo.Adv> {
	
	public static class Adv {
		public String imagePath; // 网络路径	
	}
}
