// Stand-in for Minecraft's LootTable: a block's loot table, read from data/<ns>/loot_table/blocks/<path>.json and rolled.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Models pools with rolls, minecraft:item entries (weighted), the set_count function (constant, uniform or
 * binomial counts) and the conditions block_state_property, survives_explosion (always true: nothing explodes),
 * inverted, any_of and all_of. Anything else fails loudly rather than dropping the wrong thing.
 */
public class LootTable {
    private final JsonObject json;

    private LootTable(JsonObject json) {
        this.json = json;
    }

    /** The block's table from the classpath, or null when it has none (it then drops nothing). */
    public static LootTable forBlock(ResourceLocation blockId) {
        String path = "data/" + blockId.getNamespace() + "/loot_table/blocks/" + blockId.getPath() + ".json";
        try (InputStream in = LootTable.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : new LootTable(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** What the block in this state drops when broken with the tool. */
    public static List<ItemStack> blockDrops(BlockState state, ServerLevel level, ItemStack tool) {
        // The table is found by the block's registry ID, whereas Minecraft uses the block's loot
        // table key, which dropsLike can point at another block's table.
        LootTable table = forBlock(BuiltInRegistries.BLOCK.getKey(state.getBlock()));
        // The tool is ignored here, while Minecraft puts it in the loot context for match_tool
        // conditions and enchantment bonuses.
        return table == null ? List.of() : table.getRandomItems(state, level.random);
    }

    public List<ItemStack> getRandomItems(BlockState state, RandomSource random) {
        List<ItemStack> drops = new ArrayList<>();
        if (!json.has("pools")) return drops;
        for (JsonElement element : json.getAsJsonArray("pools")) {
            JsonObject pool = element.getAsJsonObject();
            if (!allPass(pool, "conditions", state)) continue;
            int rolls = number(pool.get("rolls"), random);
            for (int i = 0; i < rolls; i++) {
                JsonObject entry = pickEntry(pool, state, random);
                if (entry == null) continue;
                if (!"minecraft:item".equals(entry.get("type").getAsString())) {
                    throw new UnsupportedOperationException("Loot entry type " + entry.get("type") + " is not modelled");
                }
                ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString())));
                applyFunctions(entry, stack, state, random);
                applyFunctions(pool, stack, state, random);
                // A stack over the item's maximum size stays whole here, while Minecraft splits it
                // into several stacks.
                if (!stack.isEmpty()) drops.add(stack);
            }
        }
        return drops;
    }

    private static JsonObject pickEntry(JsonObject pool, BlockState state, RandomSource random) {
        List<JsonObject> entries = new ArrayList<>();
        int totalWeight = 0;
        for (JsonElement element : pool.getAsJsonArray("entries")) {
            JsonObject entry = element.getAsJsonObject();
            if (allPass(entry, "conditions", state)) {
                entries.add(entry);
                totalWeight += weight(entry);
            }
        }
        if (totalWeight == 0) return null;
        int pick = random.nextInt(totalWeight);
        for (JsonObject entry : entries) {
            pick -= weight(entry);
            if (pick < 0) return entry;
        }
        return null;
    }

    private static int weight(JsonObject entry) {
        return entry.has("weight") ? entry.get("weight").getAsInt() : 1;
    }

    private static void applyFunctions(JsonObject owner, ItemStack stack, BlockState state, RandomSource random) {
        if (!owner.has("functions")) return;
        for (JsonElement element : owner.getAsJsonArray("functions")) {
            JsonObject function = element.getAsJsonObject();
            if (!allPass(function, "conditions", state)) continue;
            String type = function.get("function").getAsString();
            if (type.equals("minecraft:set_count")) {
                int count = number(function.get("count"), random);
                boolean add = function.has("add") && function.get("add").getAsBoolean();
                stack.setCount(add ? stack.getCount() + count : count);
            } else if (!type.equals("minecraft:explosion_decay")) {
                throw new UnsupportedOperationException("Loot function " + type + " is not modelled");
            }
        }
    }

    private static boolean allPass(JsonObject owner, String key, BlockState state) {
        if (!owner.has(key)) return true;
        for (JsonElement condition : owner.getAsJsonArray(key)) {
            if (!test(condition.getAsJsonObject(), state)) return false;
        }
        return true;
    }

    private static boolean test(JsonObject condition, BlockState state) {
        String type = condition.get("condition").getAsString();
        switch (type) {
            case "minecraft:survives_explosion":
                return true;
            case "minecraft:inverted":
                return !test(condition.getAsJsonObject("term"), state);
            case "minecraft:all_of":
                return allPass(condition, "terms", state);
            case "minecraft:any_of":
                for (JsonElement term : condition.getAsJsonArray("terms")) {
                    if (test(term.getAsJsonObject(), state)) return true;
                }
                return false;
            case "minecraft:block_state_property":
                return blockStateMatches(condition, state);
            default:
                throw new UnsupportedOperationException("Loot condition " + type + " is not modelled");
        }
    }

    /** The block is the named one and each listed property has the value (or lies in the min/max range). */
    private static boolean blockStateMatches(JsonObject condition, BlockState state) {
        if (!BuiltInRegistries.BLOCK.getKey(state.getBlock()).equals(ResourceLocation.parse(condition.get("block").getAsString()))) {
            return false;
        }
        if (!condition.has("properties")) return true;
        for (Map.Entry<String, JsonElement> wanted : condition.getAsJsonObject("properties").entrySet()) {
            Property<?> property = state.getValues().keySet().stream()
                    .filter(p -> p.getName().equals(wanted.getKey())).findFirst().orElse(null);
            if (property == null) return false;
            String value = String.valueOf(state.getValues().get(property)).toLowerCase();
            if (wanted.getValue().isJsonPrimitive()) {
                if (!value.equals(wanted.getValue().getAsString())) return false;
            } else {
                JsonObject range = wanted.getValue().getAsJsonObject();
                int number = Integer.parseInt(value);
                if (range.has("min") && number < range.get("min").getAsInt()) return false;
                if (range.has("max") && number > range.get("max").getAsInt()) return false;
            }
        }
        return true;
    }

    /** A number provider: a plain number, or constant, uniform (min/max) or binomial (n/p). */
    private static int number(JsonElement provider, RandomSource random) {
        if (provider.isJsonPrimitive()) return Math.round(provider.getAsFloat());
        JsonObject json = provider.getAsJsonObject();
        String type = json.has("type") ? json.get("type").getAsString() : "minecraft:uniform";
        switch (type) {
            case "minecraft:constant":
                return Math.round(json.get("value").getAsFloat());
            case "minecraft:uniform": {
                int min = Math.round(json.get("min").getAsFloat()), max = Math.round(json.get("max").getAsFloat());
                return min >= max ? min : min + random.nextInt(max - min + 1);
            }
            case "minecraft:binomial": {
                int n = json.get("n").getAsInt(), successes = 0;
                float p = json.get("p").getAsFloat();
                for (int i = 0; i < n; i++) {
                    if (random.nextFloat() < p) successes++;
                }
                return successes;
            }
            default:
                throw new UnsupportedOperationException("Number provider " + type + " is not modelled");
        }
    }
}
