/*
 * Immutable pair of values, used by HttpResult.describeError for a message and a short code.
 */
package com.dranotor.omegleclientcommon.c.api;

public final class Pair<F, S> {

    public final F first;
    public final S second;

    public Pair(F first, S second) {
        super();
        this.first = first;
        this.second = second;
    }

    /**
     * Equal when both components are equal by equals; both components are dereferenced here and in
     * hashCode, so they must be non-null.
     */
    @Override
    public final boolean equals(Object o) {
        if (o != this) {
            if (!(o instanceof Pair)) {
                return false;
            }

            Pair other;
            try {
                other = (Pair) o;
            } catch (ClassCastException e) {
                return false;
            }

            if (!this.first.equals(other.first) || !this.second.equals(other.second)) {
                return false;
            }
        }

        return true;


    }

    @Override
    public final int hashCode() {
        int prime = 31;
        // 527 is 17 times 31. A first hash of 1 and a second hash of 2 give (527+1)*31+2 = 16370.
        int result = 527 + (this.first.hashCode());
        result = prime * result + this.second.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return new StringBuffer("(").append(this.first).append(",").append(this.second).append(")").toString();
    }
}
