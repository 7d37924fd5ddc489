/*
 * Bounce easing maps elapsed time t over duration d to a value going from b to b + c, touching the
 * target four times.
 */
package com.obbefen.arleague.arshow.view.view.flyeditview;

/**
 * Eases out a value using a bouncing motion.
 */
public class BounceEaseOut extends BaseEasingMethod{
    public BounceEaseOut(float duration) {
        super(duration);
    }

    @Override
    public Float calculate(float t, float b, float c, float d){

        // At t = d the last branch gives 7.5625*(0.125/2.75)² + 0.984375 = 1, so the result is
        // exactly b + c.
        if ((t /= d) < (1 / 2.75f)) {
            return c * 7.5625f * t * t + b;
        } else if (t < (2 / 2.75f)) {
            return c * (7.5625f * (t -= (1.5f / 2.75f)) * t + .75f) + b;
        } else if (t < (2.5 / 2.75)) {
            return c * (7.5625f * (t -= (2.25f / 2.75f)) * t + .9375f) + b;
        }else{
            return c * (7.5625f * (t -= (2.625f / 2.75f)) * t + .984375f) + b;
        }
    }
}
