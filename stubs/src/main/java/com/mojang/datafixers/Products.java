// Stand-in for DataFixerUpper's Products (Mojang's library is not served by any registry reached here).
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.K1;
import com.mojang.datafixers.util.Function3;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

/** Groups of record fields; {@code apply} joins them into one record codec. */
public final class Products {
    private Products() {
    }

    public record P1<F extends K1, T1>(App<F, T1> t1) {
        public <T2> P2<F, T1, T2> and(App<F, T2> t2) {
            return new P2<>(t1, t2);
        }

        /**
         * In this stub the instance argument is ignored and the fields go to
         * RecordCodecBuilder.join; DataFixerUpper applies them through that Applicative.
         */
        @SuppressWarnings("unchecked")
        public <R> App<F, R> apply(Object instance, Function<T1, R> function) {
            return (App<F, R>) RecordCodecBuilder.join(List.of(t1), v -> function.apply((T1) v[0]));
        }
    }

    public record P2<F extends K1, T1, T2>(App<F, T1> t1, App<F, T2> t2) {
        public <T3> P3<F, T1, T2, T3> and(App<F, T3> t3) {
            return new P3<>(t1, t2, t3);
        }

        @SuppressWarnings("unchecked")
        public <R> App<F, R> apply(Object instance, BiFunction<T1, T2, R> function) {
            return (App<F, R>) RecordCodecBuilder.join(List.of(t1, t2), v -> function.apply((T1) v[0], (T2) v[1]));
        }
    }

    public record P3<F extends K1, T1, T2, T3>(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3) {
        public <T4> P4<F, T1, T2, T3, T4> and(App<F, T4> t4) {
            return new P4<>(t1, t2, t3, t4);
        }

        @SuppressWarnings("unchecked")
        public <R> App<F, R> apply(Object instance, Function3<T1, T2, T3, R> function) {
            return (App<F, R>) RecordCodecBuilder.join(List.of(t1, t2, t3),
                    v -> function.apply((T1) v[0], (T2) v[1], (T3) v[2]));
        }
    }

    /**
     * Products stop at four fields here; DataFixerUpper's go up to sixteen.
     */
    public record P4<F extends K1, T1, T2, T3, T4>(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4) {
        @SuppressWarnings("unchecked")
        public <R> App<F, R> apply(Object instance, com.mojang.datafixers.util.Function4<T1, T2, T3, T4, R> function) {
            return (App<F, R>) RecordCodecBuilder.join(List.of(t1, t2, t3, t4),
                    v -> function.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3]));
        }
    }
}
