/*
 * Wraps one RandomRange so a range update travels as a single event object.
 */
package com.nd.pptshell.event;

import com.nd.pptshell.bean.RandomRange;

/**
 * 随机范围更新
 */

public class RandomRangeEvent {

    public RandomRange randomRange;

    public RandomRangeEvent(RandomRange randomRange) {
        this.randomRange = randomRange;
    }
}
