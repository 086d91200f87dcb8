/*
 * Stand-in for the RxJava Observable that RxPermissions returns (part of the com.c.a.b_2
 * stand-in): holds the answers, and a(consumer), the subscribe BaseActivity calls, hands them
 * to the consumer in order.
 */
package com.c.a;

import java.util.List;

public class Result<T> {
    public interface Consumer<T> {
        void accept(T value);
    }

    private final List<T> values;

    Result(List<T> values) {
        this.values = values;
    }

    public void a(Consumer<T> consumer) {
        for (T value : values) {
            consumer.accept(value);
        }
    }
}
