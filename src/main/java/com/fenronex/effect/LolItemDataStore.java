/*
 * Holds one record per item instance, keyed by the instance id stored in the stack's NBT, in a
 * static insertion-ordered map mirrored to a pipe-separated text file in the config folder. Every
 * method that reads or changes the map is synchronized on the class and loads the file first if
 * needed, so the file is read once, on first use. Methods ending in Quiet change only memory and
 * return whether anything changed, leaving the caller to call save once after a batch. Lookups
 * return new lists, but the Entry objects inside them are the live ones, so edits to their fields
 * bypass change reporting and reach disk only at the next save.
 */
package com.fenronex.effect;

import com.fenronex.FenroNex;
import com.fenronex.network.InstanceDataSyncPayload;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * server端装备实例库
 *
 * 文件位置：
 *   config/fenronex_item_data.txt
 *
 * 文件格式（人类可读/可直接编辑）：
 *   每行：物品注册名|实例id|装备玩家|属性值1|属性值2|...
 *   - 实例 id ：      {@link #INSTANCE_TAG} 字符串（跟随物品 NBT 流转）
 *   - 装备玩家 ：值为 PlayerUUID 字符串；空表示未装备
 *   以 # 开头的行为注释。
 */

public final class LolItemDataStore {

    /**
     * Key of the string NBT tag holding the instance id. An empty value counts as having no id.
     */
    public static final String INSTANCE_TAG = "fenronex_instance";

    /**
     * Only owner can be reassigned. values is changed in place by setValuesQuiet, so every list
     * passed to the constructor must be mutable.
     */
    public static final class Entry {
        public final String itemId;       // ResourceLocation 字符串
        public final String instanceId;   // UUID 字符串
        public String owner;              // PlayerUUID 字符串，或 ""
        /**
         * Raw text fields that follow the owner. floatAt and intAt parse them by position, and
         * what each position means is up to the callers.
         */
        public final List<String> values;

        Entry(String itemId, String instanceId, String owner, List<String> values) {
            this.itemId = itemId;
            this.instanceId = instanceId;
            // A null owner is stored as an empty string, so the equals checks elsewhere never meet
            // null.
            this.owner = owner != null ? owner : "";
            this.values = values;
        }
    }

    private static final String FILE_NAME = "fenronex_item_data.txt";
    /**
     * Insertion order makes save and snapshot emit entries in the order they were read or created.
     * A repeated id in the file replaces the earlier entry but keeps its position.
     */
    private static final Map<String, Entry> BY_INSTANCE = new LinkedHashMap<>();
    /**
     * Only read and set inside the synchronized ensureLoaded and never reset, so the file is read
     * at most once.
     */
    private static boolean loaded = false;

    private LolItemDataStore() {}

    // ---------- 静态工具 ----------

    /** 返回物品的注册名字符串，例如 'fenronex:hubris'。 */
    public static String itemId(Item item) {
        return ForgeRegistries.ITEMS.getKey(item).toString();
    }

    /** 当前 ItemStack 的实例 id；不存在时返回 null（不自动创建，请用 {@link #ensureInstanceId}）。 */
    public static String instanceId(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return null;
        String id = tag.m_128461_(INSTANCE_TAG);
        // An empty id is reported as null, the same as a stack with no tag.
        return id.isEmpty() ? null : id;
    }

    /** 确保 ItemStack 拥有实例 id，不存在则生成并写入 NBT。 */
    public static String ensureInstanceId(ItemStack stack) {
        CompoundTag tag = stack.m_41784_();
        String id = tag.m_128461_(INSTANCE_TAG);
        // Only an empty id is replaced. An id already on the stack is kept even if the store has
        // no entry for it, so getOrCreate can recreate the entry under that same id.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            tag.m_128359_(INSTANCE_TAG, id);
        }
        return id;
    }

    // ---------- 加载 / 保存 ----------

    public static synchronized void ensureLoaded() {
        if (loaded) return;
        // Set before reading, so a missing or unreadable file is not retried. The store keeps
        // whatever was read, and an unreadable file is moved aside before a save can overwrite it.
        loaded = true;
        Path path = filePath();
        // A missing file leaves the store empty, and the first save creates it.
        if (!Files.exists(path)) return;
        try {
            List<String> rawLines = Files.readAllLines(path, StandardCharsets.UTF_8);
            for (String rawLine : rawLines) {
                String line = rawLine.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                // The -1 limit keeps trailing empty fields, so "x|id|" splits into three parts
                // with an empty owner instead of two.
                String[] parts = line.split("\\|", -1);
                // Lines with fewer than three fields are skipped without a log message.
                if (parts.length < 3) continue;   // 至少需要 itemId|instanceId|owner
                if (parts[0].isEmpty() || parts[1].isEmpty()) continue;
                List<String> values = new ArrayList<>();
                // Fields from the fourth onward become values: "x|id|owner|3|1.5" gives values [3,
                // 1.5].
                for (int i = 3; i < parts.length; i++) values.add(parts[i].trim());
                BY_INSTANCE.put(parts[1].trim(), new Entry(parts[0].trim(), parts[1].trim(), parts[2].trim(), values));
            }
        } catch (IOException e) {
            // readAllLines reads the whole file before parsing starts, so when it fails nothing
            // from the file is in the map.
            FenroNex.LOGGER.warn("装备数据文件读取失败：{}", path, e);
            try {
                // REPLACE_EXISTING means an older .unreadable copy is overwritten by this one.
                Files.move(path, path.resolveSibling(path.getFileName() + ".unreadable"),
                        java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException moveFailed) {
                FenroNex.LOGGER.warn("装备数据文件读取失败：{}", path, moveFailed);
            }
        }
    }

    /** 根据 instanceId 直接查询条目（找不到返回 null）。 */
    public static synchronized Entry get(String instanceId) {
        ensureLoaded();
        // A null id returns null without consulting the map.
        return instanceId == null ? null : BY_INSTANCE.get(instanceId);
    }

    /** 返回所有已知实例条目的快照。 */
    public static synchronized List<Entry> all() {
        ensureLoaded();
        // The list can be changed freely, but changes to the entries in it change the store.
        return new ArrayList<>(BY_INSTANCE.values());
    }

    /** 返回某物品下的所有实例条目快照。 */
    public static synchronized List<Entry> listOf(String itemId) {
        ensureLoaded();
        List<Entry> out = new ArrayList<>();
        for (Entry e : BY_INSTANCE.values()) {
            if (e.itemId.equals(itemId)) out.add(e);
        }
        return out;
    }

    /** 返回某玩家拥有的指定物品实例条目快照。 */
    public static synchronized List<Entry> listOwnedBy(String itemId, String ownerUuid) {
        ensureLoaded();
        List<Entry> out = new ArrayList<>();
        for (Entry e : BY_INSTANCE.values()) {
            // ownerUuid must be non-null. Passing an empty string lists every unowned entry of the
            // item.
            if (e.itemId.equals(itemId) && ownerUuid.equals(e.owner)) out.add(e);
        }
        return out;
    }

    /** 返回某玩家拥有的所有物品实例条目快照。 */
    public static synchronized List<Entry> listOwnedBy(String ownerUuid) {
        ensureLoaded();
        List<Entry> out = new ArrayList<>();
        for (Entry e : BY_INSTANCE.values()) {
            // Passing an empty string returns every unowned entry.
            if (ownerUuid.equals(e.owner)) out.add(e);
        }
        return out;
    }

    /** 获取或创建指定实例条目。 */
    public static synchronized Entry getOrCreate(String itemId, String instanceId) {
        ensureLoaded();
        Entry e = BY_INSTANCE.get(instanceId);
        // An existing entry is returned unchanged, even if its itemId differs from the one passed.
        if (e == null) {
            e = new Entry(itemId, instanceId, "", new ArrayList<>());
            BY_INSTANCE.put(instanceId, e);
        }
        return e;
    }

    /** 设置实例的装备玩家（传 null 视为空，表示未装备），不保存；返回是否发生变化。 */
    public static synchronized boolean setOwnerQuiet(String instanceId, String ownerUuid) {
        ensureLoaded();
        Entry e = BY_INSTANCE.get(instanceId);
        // Unknown ids are not created here, so callers such as reconcile call getOrCreate first.
        if (e == null) return false;
        String newOwner = ownerUuid != null ? ownerUuid : "";
        // Comparing before assigning lets callers use the result to decide whether to save or
        // broadcast.
        if (e.owner.equals(newOwner)) return false;
        e.owner = newOwner;
        return true;
    }

    /** 整体替换某实例的 values，不保存；返回是否发生变化。 */
    public static synchronized boolean setValuesQuiet(String instanceId, List<String> newValues) {
        ensureLoaded();
        Entry entry = BY_INSTANCE.get(instanceId);
        if (entry == null) return false;
        // List.equals compares element by element, so the same strings in the same order count as
        // no change. Otherwise the elements are copied, so later edits to newValues do not reach
        // the store.
        if (entry.values.equals(newValues)) return false;
        entry.values.clear();
        entry.values.addAll(newValues);
        return true;
    }

    /** 替换某实例的 values，有变化时保存。 */
    public static synchronized void setValues(String instanceId, List<String> values) {
        // Because this method is synchronized, the change and the save happen under one lock.
        if (setValuesQuiet(instanceId, values)) save();
    }

    /** 移除实例条目，不保存；返回条目是否存在。 */
    public static synchronized boolean removeQuiet(String instanceId) {
        ensureLoaded();
        // Removal affects memory only; the line stays in the file until the next save.
        return BY_INSTANCE.remove(instanceId) != null;
    }

    /** 持久化到磁盘（values 与装备玩家都为空的条目不写入）。 */
    public static synchronized void save() {
        ensureLoaded();
        Path path = filePath();
        try {
            Files.createDirectories(path.getParent());
            List<String> out = new ArrayList<>();
            out.add("# FenroNex 装备数据（物品id|实例id|装备玩家|值…）—— 每件装备单独一行；装备玩家为空表示未装备");
            for (Entry e : BY_INSTANCE.values()) {
                // Skipped entries stay in memory and in snapshot and are only left out of the
                // file, so they are gone after a restart.
                if (e.values.isEmpty() && e.owner.isEmpty()) continue;
                StringBuilder b = new StringBuilder();
                // Example line: fenronex:hubris|<instance id>|<owner uuid>|3|1.5. An unowned entry
                // writes an empty third field.
                b.append(e.itemId).append('|').append(e.instanceId).append('|').append(e.owner);
                for (String v : e.values) b.append('|').append(v);
                out.add(b.toString());
            }
            // With no open options the file is truncated and rewritten in full, header included.
            Files.write(path, out, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            // A failed write is only logged. Memory keeps the changes, and the next save writes
            // the full map again.
            FenroNex.LOGGER.warn("装备数据文件写入失败：{}", path, ex);
        }
    }

    /** 返回当前整库快照，用于同步给客户端。 */
    public static synchronized List<InstanceDataSyncPayload.Entry> snapshot() {
        ensureLoaded();
        List<InstanceDataSyncPayload.Entry> out = new ArrayList<>(BY_INSTANCE.size());
        for (Entry e : BY_INSTANCE.values()) {
            // Each entry's values are copied, so the payload does not share a list that
            // setValuesQuiet later changes.
            out.add(new InstanceDataSyncPayload.Entry(e.itemId, e.instanceId, e.owner, new ArrayList<>(e.values)));
        }
        return out;
    }

    // ---------- 内部工具 ----------

    /** 读取 entry.values[index]，若 index 溢出则返回 fallback；解析失败亦返回 fallback。 */
    public static float floatAt(Entry entry, int index, float fallback) {
        // A null entry or a short list gives the fallback. With values [3, abc], floatAt(e,0,1f)
        // is 3.0, while index 1 (not a number) and index 2 (past the end) both give 1.0.
        if (entry == null || index >= entry.values.size()) return fallback;
        try { return Float.parseFloat(entry.values.get(index)); }
        catch (NumberFormatException ex) { return fallback; }
    }

    /** 读取 entry.values[index]，若 index 溢出则返回 fallback；解析失败亦返回 fallback。 */
    public static int intAt(Entry entry, int index, int fallback) {
        if (entry == null || index >= entry.values.size()) return fallback;
        // Integer.parseInt rejects decimals, so a stored "1.5" yields the fallback here, where
        // floatAt would read 1.5.
        try { return Integer.parseInt(entry.values.get(index)); }
        catch (NumberFormatException ex) { return fallback; }
    }

    /** 判断 values 全为空字符串或 0。 */
    public static boolean valuesAllZeroOrEmpty(Entry entry) {
        for (String v : entry.values) {
            // Null and empty strings are skipped, so an empty values list returns true.
            if (v == null || v.isEmpty()) continue;
            try {
                // Parsing as a double makes "0", "0.0" and "-0" all count as zero, since -0.0 !=
                // 0.0 is false.
                double d = Double.parseDouble(v);
                if (d != 0.0) return false;
            } catch (NumberFormatException ex) {
                return false;  // 不是数字也算有数据保留
            }
        }
        return true;
    }

    private static Path filePath() {
        // Resolved under Forge's config directory on every call.
        return FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
    }
}
