// Stand-in for DataFixerUpper's RecordCodecBuilder (Mojang's library is not served by any registry reached here).
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.K1;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** One field of a record (its map codec and getter), or a whole record built from such fields. */
public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static final class Mu<O> implements K1 {
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    @SuppressWarnings("unchecked")
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        return ((RecordCodecBuilder<O, O>) builder.apply(new Instance<>())).codec;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        return mapCodec(builder).codec();
    }

    /** Decodes every field, then builds the record; encodes by reading each field back through its getter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <O, R> RecordCodecBuilder<O, R> join(List<? extends App<?, ?>> fields, Function<Object[], R> build) {
        List<RecordCodecBuilder<Object, Object>> parts = (List) fields;
        return new RecordCodecBuilder<>(r -> (R) r, new MapCodec<>() {
            @Override
            public <T> DataResult<R> decode(DynamicOps<T> ops, MapLike<T> input) {
                Object[] values = new Object[parts.size()];
                // Decoding stops at the first field that fails and reports only that field's
                // message, while DataFixerUpper's own builder goes on through the other fields and
                // joins their error messages.
                for (int i = 0; i < values.length; i++) {
                    DataResult<Object> one = parts.get(i).codec.decode(ops, input);
                    if (one.isError()) {
                        return DataResult.error(() -> one.error().orElseThrow().message());
                    }
                    values[i] = one.getOrThrow();
                }
                return DataResult.success(build.apply(values));
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(R input, DynamicOps<T> ops, Map<String, T> out) {
                DataResult<Map<String, T>> result = DataResult.success(out);
                for (RecordCodecBuilder<Object, Object> part : parts) {
                    result = result.flatMap(m -> part.codec.encode(part.getter.apply(input), ops, m));
                }
                return result;
            }
        });
    }

    /** What the builder function is handed: groups fields for {@code apply}. */
    public static final class Instance<O> {
        /**
         * This stub's Instance can group at most three fields, while DataFixerUpper's has group
         * overloads for up to sixteen.
         */
        public <T1> Products.P1<Mu<O>, T1> group(App<Mu<O>, T1> t1) {
            return new Products.P1<>(t1);
        }

        public <T1, T2> Products.P2<Mu<O>, T1, T2> group(App<Mu<O>, T1> t1, App<Mu<O>, T2> t2) {
            return new Products.P2<>(t1, t2);
        }

        public <T1, T2, T3> Products.P3<Mu<O>, T1, T2, T3> group(App<Mu<O>, T1> t1, App<Mu<O>, T2> t2,
                App<Mu<O>, T3> t3) {
            return new Products.P3<>(t1, t2, t3);
        }
    }
}
