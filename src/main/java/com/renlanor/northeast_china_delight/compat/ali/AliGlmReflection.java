/*
 * Pulls loot data out of GLM objects and classes by reflection. conditionsOf walks the class chain
 * for a field named conditions. tablesOf scans a class's static array fields whose element type is
 * a two-part record of Supplier and int components, turning each element into an Item and a
 * weight. Failures are logged and become empty results rather than exceptions.
 */
package com.renlanor.northeast_china_delight.compat.ali;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.RecordComponent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 通过反射读取 GLM 的 {@code conditions} 字段与各 GLM 类中的静态战利品表。
 */
final class AliGlmReflection {

    private static final Logger LOGGER = LoggerFactory.getLogger("northeast_china_delight/ali");
    /**
     * A zero-length array has nothing to change, so noConditions hands this one instance to every
     * caller.
     */
    private static final LootItemCondition[] NO_CONDITIONS = new LootItemCondition[0];

    record Entry(Item item, int weight) {
    }

    record Table(String name, List<Entry> entries) {
        /**
         * Weights from readEntries are all positive, so 0 here means no entries, which table and
         * union skip.
         */
        int total() {
            int sum = 0;
            for (Entry entry : entries) sum += entry.weight;
            return sum;
        }
    }

    /** 读取 GLM 实例上 {@code LootModifier#conditions} 字段；失败返回空列表。 */
    static List<LootItemCondition> conditionsOf(Object modifier) {
        Class<?> cls = modifier.getClass();
        // getDeclaredField sees only a class's own fields, so the loop climbs superclasses until
        // it finds the field or the chain ends.
        while (cls != null) {
            try {
                Field field = cls.getDeclaredField("conditions");
                field.setAccessible(true);
                Object raw = field.get(modifier);
                // A null value or any other type gives an empty list; List.of throws on a null
                // element, and the Throwable catch turns that into an empty list.
                return raw instanceof LootItemCondition[] arr ? List.of(arr) : List.of();
            } catch (NoSuchFieldException ignored) {
                cls = cls.getSuperclass();
            } catch (Throwable ex) {
                LOGGER.warn("Failed to read GLM conditions from {}", modifier.getClass().getName(), ex);
                return List.of();
            }
        }
        LOGGER.warn("Failed to read GLM conditions from {}", modifier.getClass().getName());
        return List.of();
    }

    /** 遍历 {@code owner} 上所有静态数组字段并把内部条目解析为 (item, weight)。 */
    static List<Table> tablesOf(Class<?> owner) {
        List<Table> tables = new ArrayList<>();
        for (Field field : owner.getDeclaredFields()) {
            // getDeclaredFields returns fields in no guaranteed order, so the order of the tables
            // is not fixed.
            if (!Modifier.isStatic(field.getModifiers()) || !field.getType().isArray()) continue;
            List<Entry> entries = readEntries(field);
            if (!entries.isEmpty()) tables.add(new Table(field.getName(), entries));
        }
        return tables;
    }

    private static List<Entry> readEntries(Field field) {
        Class<?> component = field.getType().getComponentType();
        List<Entry> entries = new ArrayList<>();
        if (component == null || !component.isRecord()) return entries;

        RecordComponent[] comps = component.getRecordComponents();
        // Exactly two components are required, each a Supplier type or a primitive int, but not
        // one of each; readEntry sorts out the item.
        boolean isWeighted = comps.length == 2;
        for (var rc : comps) {
            Class<?> type = rc.getType();
            if (!Supplier.class.isAssignableFrom(type) && type != int.class) isWeighted = false;
        }
        if (!isWeighted) return entries;

        try {
            field.setAccessible(true);
            Object array = field.get(null);
            if (!(array instanceof Object[] items)) return entries;
            for (Object entry : items) {
                Entry parsed = readEntry(entry, comps);
                // Entries without an Item, or with a weight of zero or below, are skipped.
                if (parsed != null && parsed.weight() > 0) entries.add(parsed);
            }
        } catch (Throwable ex) {
            LOGGER.warn("Failed to read loot table field {} of {}", field.getName(), field.getDeclaringClass().getName(), ex);
            // Any failure discards the entries already read, so a table is either complete or
            // absent.
            entries.clear();
        }
        return entries;
    }

    private static Entry readEntry(Object entry, RecordComponent[] comps) {
        Item item = null;
        int weight = 0;
        for (var rc : comps) {
            try {
                Method accessor = rc.getAccessor();
                accessor.setAccessible(true);
                Object value = accessor.invoke(entry);
                // With two Supplier components, the later Item wins.
                if (value instanceof Supplier<?> supplier && supplier.get() instanceof Item found) {
                    item = found;
                } else if (value instanceof Integer num) {
                    weight = num;
                }
            } catch (Throwable ex) {
                LOGGER.warn("Failed to read loot table entry of {}", entry.getClass().getName(), ex);
                return null;
            }
        }
        // weight stays 0 when no int was found, and readEntries then filters the entry out.
        return item == null ? null : new Entry(item, weight);
    }

    private AliGlmReflection() {
    }

    static LootItemCondition[] noConditions() {
        return NO_CONDITIONS;
    }
}
