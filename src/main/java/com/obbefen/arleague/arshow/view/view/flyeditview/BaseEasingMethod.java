package com.obbefen.arleague.arshow.view.view.flyeditview;

/**
 * 缓动函数的基类：calculate(t, b, c, d) 给出时刻 t 的值，b 起始值，c 变化量，d 总时长。
 */
public abstract class BaseEasingMethod {

    protected float mDuration;

    public BaseEasingMethod(float duration) {
        mDuration = duration;
    }

    public abstract Float calculate(float t, float b, float c, float d);
}
