package com.obbefen.arleague.arshow.beans;

/**
 * 启动界面启动图信息资料
 */
public class SplashInfo {
}
