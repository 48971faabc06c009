/*
 * Cubic easing curves that turn elapsed time into a value moving from start to start + end, so end
 * is the total change rather than the final value.
 */
package com.ixdalio.library.crop.math;

/**
 * 用于缓动的数学类
 */
public final class Easing {

    public static float easeOutCubic(float time, float start, float end, float duration) {
        return end * ((time = time / duration - 1.f) * time * time + 1.f) + start;
    }

    public static float easeInOutCubic(float time, float start, float end, float duration) {
        if ((time /= duration / 2.f) < 1.f) return end / 2.f * time * time * time + start;
        return end / 2.f * ((time -= 2.f) * time * time + 2.f) + start;
    }
}
