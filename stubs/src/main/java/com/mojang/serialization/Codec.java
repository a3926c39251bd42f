// Stand-in for DataFixerUpper's Codec (Mojang's library is not served by any registry reached here).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;

/** Decodes values of type A from any serialized form and encodes them back. */
public interface Codec<A> {
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops, input).map(Pair::getFirst);
    }

    default <T> DataResult<A> parse(Dynamic<T> input) {
        return parse(input.getOps(), input.getValue());
    }

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return encode(input, ops, ops.empty());
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.field(name, this);
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.optionalField(name, this);
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue),
                a -> a.equals(defaultValue) ? Optional.empty() : Optional.of(a));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
                                  Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(p -> to.apply(p.getFirst())
                        .map(s -> Pair.of((S) s, p.getSecond())));
            }

            @Override
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return from.apply(input).flatMap(a -> self.encode(a, ops, prefix));
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to,
                                      Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default Codec<A> validate(Function<A, DataResult<A>> check) {
        return flatXmap(check, check);
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
                // Decoding stops at the first element that fails and returns an error with no
                // partial list. DataFixerUpper keeps decoding and returns the good elements as a
                // partial result.
                DataResult<Stream<T>> stream = ops.getStream(input);
                if (stream.isError()) {
                    return DataResult.error(() -> stream.error().orElseThrow().message());
                }
                List<A> out = new ArrayList<>();
                for (T element : stream.getOrThrow().toList()) {
                    DataResult<A> one = self.parse(ops, element);
                    if (one.isError()) {
                        return DataResult.error(() -> one.error().orElseThrow().message());
                    }
                    out.add(one.getOrThrow());
                }
                return DataResult.success(Pair.of(List.copyOf(out), ops.empty()));
            }

            @Override
            public <T> DataResult<T> encode(List<A> input, DynamicOps<T> ops, T prefix) {
                // This stub ignores the prefix and builds a new list; DataFixerUpper merges the
                // list into the prefix.
                List<T> out = new ArrayList<>();
                for (A a : input) {
                    DataResult<T> one = self.encodeStart(ops, a);
                    if (one.isError()) {
                        return one;
                    }
                    out.add(one.getOrThrow());
                }
                return DataResult.success(ops.createList(out.stream()));
            }
        };
    }

    /** A codec for a family of types: the {@code typeKey} field names the type, whose map codec reads the rest. */
    @SuppressWarnings("unchecked")
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type,
                                  Function<? super A, ? extends MapCodec<? extends E>> codec) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<E, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> {
                    T key = map.get(typeKey);
                    if (key == null) {
                        return DataResult.error(() -> "Input does not contain a key [" + typeKey + "]");
                    }
                    return self.parse(ops, key).flatMap(a -> ((MapCodec<E>) codec.apply(a)).decode(ops, map))
                            .map(e -> Pair.of(e, input));
                });
            }

            @Override
            public <T> DataResult<T> encode(E input, DynamicOps<T> ops, T prefix) {
                A a = type.apply(input);
                return self.encodeStart(ops, a).flatMap(key -> {
                    // The prefix is ignored here too, and a fresh map is built.
                    java.util.Map<String, T> out = new java.util.LinkedHashMap<>();
                    out.put(typeKey, key);
                    return ((MapCodec<E>) codec.apply(a)).encode(input, ops, out).map(ops::createMap);
                });
            }
        };
    }

    /** A map with keys read through {@code keyCodec} (from the field names) and values through {@code elementCodec}. */
    static <K, V> Codec<java.util.Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<java.util.Map<K, V>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> {
                    java.util.Map<K, V> out = new java.util.LinkedHashMap<>();
                    for (Pair<String, T> entry : map.entries().toList()) {
                        DataResult<K> key = keyCodec.parse(ops, ops.createString(entry.getFirst()));
                        DataResult<V> value = elementCodec.parse(ops, entry.getSecond());
                        // One bad key or value fails the whole map with no partial result;
                        // DataFixerUpper still returns the good entries as a partial value.
                        if (key.isError() || value.isError()) {
                            return DataResult.error(() -> "Bad map entry " + entry.getFirst());
                        }
                        out.put(key.getOrThrow(), value.getOrThrow());
                    }
                    // Map.copyOf promises no iteration order, so decoded entries may come back in
                    // any order; DataFixerUpper's map codecs keep the input order.
                    return DataResult.success(Pair.of(java.util.Map.copyOf(out), input));
                });
            }

            @Override
            public <T> DataResult<T> encode(java.util.Map<K, V> input, DynamicOps<T> ops, T prefix) {
                java.util.Map<String, T> out = new java.util.LinkedHashMap<>();
                for (java.util.Map.Entry<K, V> entry : input.entrySet()) {
                    DataResult<String> key = keyCodec.encodeStart(ops, entry.getKey()).flatMap(ops::getStringValue);
                    DataResult<T> value = elementCodec.encodeStart(ops, entry.getValue());
                    if (key.isError() || value.isError()) {
                        return DataResult.error(() -> "Bad map entry " + entry.getKey());
                    }
                    out.put(key.getOrThrow(), value.getOrThrow());
                }
                return DataResult.success(ops.createMap(out));
            }
        };
    }

    static Codec<Float> floatRange(float min, float max) {
        return FLOAT.validate(f -> f >= min && f <= max ? DataResult.success(f)
                : DataResult.error(() -> "Value " + f + " outside of range [" + min + ":" + max + "]"));
    }

    Codec<Dynamic<?>> PASSTHROUGH = new Codec<>() {
        @Override
        public <T> DataResult<Pair<Dynamic<?>, T>> decode(DynamicOps<T> ops, T input) {
            return DataResult.success(Pair.of(new Dynamic<>(ops, input), ops.empty()));
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> DataResult<T> encode(Dynamic<?> input, DynamicOps<T> ops, T prefix) {
            return DataResult.success(((Dynamic<Object>) input).convert(ops).getValue());
        }
    };

    Codec<String> STRING = Primitives.of(new Primitives.Reader<>() {
        @Override
        public <T> DataResult<String> read(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }
    }, new Primitives.Writer<>() {
        @Override
        public <T> T write(DynamicOps<T> ops, String value) {
            return ops.createString(value);
        }
    });
    Codec<Boolean> BOOL = Primitives.of(new Primitives.Reader<>() {
        @Override
        public <T> DataResult<Boolean> read(DynamicOps<T> ops, T input) {
            return ops.getBooleanValue(input);
        }
    }, new Primitives.Writer<>() {
        @Override
        public <T> T write(DynamicOps<T> ops, Boolean value) {
            return ops.createBoolean(value);
        }
    });
    Codec<Integer> INT = Primitives.number(Number::intValue);
    Codec<Long> LONG = Primitives.number(Number::longValue);
    Codec<Float> FLOAT = Primitives.number(Number::floatValue);
    Codec<Double> DOUBLE = Primitives.number(Number::doubleValue);

    /** Builders for the primitive codecs above. */
    final class Primitives {
        private Primitives() {
        }

        interface Reader<A> {
            <T> DataResult<A> read(DynamicOps<T> ops, T input);
        }

        interface Writer<A> {
            <T> T write(DynamicOps<T> ops, A value);
        }

        static <A> Codec<A> of(Reader<A> reader, Writer<A> writer) {
            return new Codec<>() {
                @Override
                public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                    return reader.read(ops, input).map(a -> Pair.of(a, ops.empty()));
                }

                @Override
                public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                    // This stub ignores the prefix. DataFixerUpper's primitive codecs merge into
                    // it with mergeToPrimitive, which fails when the prefix is not empty.
                    return DataResult.success(writer.write(ops, input));
                }
            };
        }

        static <A extends Number> Codec<A> number(Function<Number, A> convert) {
            return of(new Reader<>() {
                @Override
                public <T> DataResult<A> read(DynamicOps<T> ops, T input) {
                    return ops.getNumberValue(input).map(convert);
                }
            }, new Writer<>() {
                @Override
                public <T> T write(DynamicOps<T> ops, A value) {
                    return ops.createNumeric(value);
                }
            });
        }
    }
}
