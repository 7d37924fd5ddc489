package com.obbefen.arleague.arshow.ui.activity.arshow;

import com.obbefen.arleague.arshow.ui.activity.GuideActivity;

/**
 * 帮助：以帮助方式(extra help=true)打开的引导页，看完只关闭本页
 */
public class HelpActivity extends GuideActivity {
}
