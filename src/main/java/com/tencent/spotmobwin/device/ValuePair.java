/*
 * Holds an optional Integer and an optional Long side by side; both start null and are read and
 * set independently.
 */
package com.tencent.spotmobwin.device;

public final class ValuePair {
    private Integer intValue;
    private Long longValue;

    public final Integer getIntValue() {
        return intValue;
    }

    public final void setIntValue(Integer intValue) {
        this.intValue = intValue;
    }

    public final void setLongValue(Long longValue) {
        this.longValue = longValue;
    }

    public final Long getLongValue() {
        return longValue;
    }
}
