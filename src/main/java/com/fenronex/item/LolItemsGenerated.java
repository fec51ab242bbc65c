/*
 * Declares 64 equipment items for the game's item registry. Each item is a static RegistryObject
 * field whose register call runs when this class is initialized, while the item itself is built
 * later by a supplier that the registry invokes. Each entry pairs a lower-case registry id with a
 * LolEquipmentItem built from an Item.Properties with m_41487_(1), four floats, a boolean flag and
 * a LolItemTier; every entry except ITEM_180 also passes an array of tooltip keys. A second block
 * gives each numbered entry a readable alias pointing at the same RegistryObject, and ITEM_COUNT
 * records how many entries there are. No mutable state is kept, and the only ordering the code
 * needs is that each alias comes after the field it reads.
 */
package com.fenronex.item;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.RegistryObject;

/**
 * A holder of static fields whose registration happens in its static initializer, so
 * LolItems.ITEMS holds these 64 entries only after something has caused this class to be
 * initialized; the fields are handles to registry entries, not built items.
 */
public final class LolItemsGenerated {
    /**
     * Private and empty so that no instance can be made; nothing here uses instance state, and
     * creating one would not run the register calls again, because static initialization runs once
     * per class load.
     */
    private LolItemsGenerated() {
    }
    /**
     * The string passed to register is the registry id, and every entry keeps it equal to the
     * field name in lower case. Minecraft stores items in saved worlds by registry id. Renaming an
     * id, or giving a freed number to a different item, changes what existing saves load. Every id
     * appears exactly once in this file and has to stay unique. The item is built inside a
     * supplier, so the lambda body runs only when the registry invokes it, never while this class
     * initializes. Each call yields a new LolEquipmentItem. Tooltip keys follow
     * "tooltip.fenronex.<id>.<n>", with n counting up from 0 without gaps, one array element per
     * key, in the order given. The count per item ranges from 1 (ITEM_054) to 6 (ITEM_183). Across
     * all entries, m_41487_(1) and the false flag are the same, and the second float is 2.0f
     * except for ITEM_180. The first float is either 0.0f or 0.25f. No entry sets both the third
     * and fourth floats to nonzero values, for example ITEM_001 with 0.08f and 0.0f, or ITEM_081
     * with 0.0f and 0.03f.
     */
    public static final RegistryObject<Item> ITEM_001 = LolItems.ITEMS.register("item_001", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.08f, 0.0f, false, new String[]{"tooltip.fenronex.item_001.0","tooltip.fenronex.item_001.1","tooltip.fenronex.item_001.2"}, LolItemTier.COMMON));
    /**
     * Only 2.0f is set among the floats here, the most common shape in this file, shared by 39 of
     * the 64 entries; apart from ITEM_180, entries differ from this shape only in the first, third
     * or fourth float, the number of keys and the tier.
     */
    public static final RegistryObject<Item> ITEM_003 = LolItems.ITEMS.register("item_003", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_003.0","tooltip.fenronex.item_003.1","tooltip.fenronex.item_003.2"}, LolItemTier.COMMON));
    /**
     * ITEM_004, ITEM_014 and ITEM_015 pass identical floats, flag and tier, each with four keys,
     * so within these arguments they differ only in the id and the id segment inside each key; a
     * copied entry needs that segment changed in every key.
     */
    public static final RegistryObject<Item> ITEM_004 = LolItems.ITEMS.register("item_004", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_004.0","tooltip.fenronex.item_004.1","tooltip.fenronex.item_004.2","tooltip.fenronex.item_004.3"}, LolItemTier.COMMON));
    public static final RegistryObject<Item> ITEM_014 = LolItems.ITEMS.register("item_014", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_014.0","tooltip.fenronex.item_014.1","tooltip.fenronex.item_014.2","tooltip.fenronex.item_014.3"}, LolItemTier.COMMON));
    public static final RegistryObject<Item> ITEM_015 = LolItems.ITEMS.register("item_015", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_015.0","tooltip.fenronex.item_015.1","tooltip.fenronex.item_015.2","tooltip.fenronex.item_015.3"}, LolItemTier.COMMON));
    /**
     * First entry with 0.25f in the first float; eight entries use it (016, 036, 056, 070, 109,
     * 122, 153 and 180), and none of those eight sets the third or fourth float, so 0.25f never
     * appears together with either of them in this file.
     */
    public static final RegistryObject<Item> ITEM_016 = LolItems.ITEMS.register("item_016", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.25f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_016.0","tooltip.fenronex.item_016.1"}, LolItemTier.COMMON));
    /**
     * First LEGENDARY entry; the tier is an independent argument, so ids are not grouped by tier,
     * and COMMON, LEGENDARY and MYTHIC entries are interleaved throughout, 35, 24 and 5 of them
     * respectively.
     */
    public static final RegistryObject<Item> ITEM_031 = LolItems.ITEMS.register("item_031", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_031.0","tooltip.fenronex.item_031.1","tooltip.fenronex.item_031.2","tooltip.fenronex.item_031.3"}, LolItemTier.LEGENDARY));
    public static final RegistryObject<Item> ITEM_036 = LolItems.ITEMS.register("item_036", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.25f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_036.0","tooltip.fenronex.item_036.1","tooltip.fenronex.item_036.2"}, LolItemTier.LEGENDARY));
    public static final RegistryObject<Item> ITEM_044 = LolItems.ITEMS.register("item_044", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_044.0","tooltip.fenronex.item_044.1","tooltip.fenronex.item_044.2","tooltip.fenronex.item_044.3"}, LolItemTier.LEGENDARY));
    public static final RegistryObject<Item> ITEM_054 = LolItems.ITEMS.register("item_054", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_054.0"}, LolItemTier.COMMON));
    public static final RegistryObject<Item> ITEM_055 = LolItems.ITEMS.register("item_055", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_055.0","tooltip.fenronex.item_055.1"}, LolItemTier.COMMON));
    public static final RegistryObject<Item> ITEM_056 = LolItems.ITEMS.register("item_056", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.25f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_056.0","tooltip.fenronex.item_056.1"}, LolItemTier.LEGENDARY));
    public static final RegistryObject<Item> ITEM_063 = LolItems.ITEMS.register("item_063", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_063.0","tooltip.fenronex.item_063.1"}, LolItemTier.LEGENDARY));
    public static final RegistryObject<Item> ITEM_068 = LolItems.ITEMS.register("item_068", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_068.0","tooltip.fenronex.item_068.1"}, LolItemTier.LEGENDARY));
    public static final RegistryObject<Item> ITEM_069 = LolItems.ITEMS.register("item_069", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_069.0","tooltip.fenronex.item_069.1","tooltip.fenronex.item_069.2","tooltip.fenronex.item_069.3"}, LolItemTier.COMMON));
    /**
     * Pairs 0.25f with a single key, which shows that neither the first float nor the tier
     * constrains the array length; in this file arrays run from one key to six and match no other
     * argument.
     */
    public static final RegistryObject<Item> ITEM_070 = LolItems.ITEMS.register("item_070", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.25f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_070.0"}, LolItemTier.COMMON));
    public static final RegistryObject<Item> ITEM_074 = LolItems.ITEMS.register("item_074", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_074.0","tooltip.fenronex.item_074.1"}, LolItemTier.COMMON));
    /**
     * Five keys, .0 through .4; adding a line means appending item_076.5 at the end, because the
     * element order is the listed key order, and a key inserted in the middle would shift the
     * position of every later one.
     */
    public static final RegistryObject<Item> ITEM_076 = LolItems.ITEMS.register("item_076", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_076.0","tooltip.fenronex.item_076.1","tooltip.fenronex.item_076.2","tooltip.fenronex.item_076.3","tooltip.fenronex.item_076.4"}, LolItemTier.LEGENDARY));
    public static final RegistryObject<Item> ITEM_077 = LolItems.ITEMS.register("item_077", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_077.0","tooltip.fenronex.item_077.1","tooltip.fenronex.item_077.2"}, LolItemTier.COMMON));
    public static final RegistryObject<Item> ITEM_081 = LolItems.ITEMS.register("item_081", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.03f, false, new String[]{"tooltip.fenronex.item_081.0"}, LolItemTier.COMMON));
    public static final RegistryObject<Item> ITEM_084 = LolItems.ITEMS.register("item_084", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_084.0"}, LolItemTier.COMMON));
    public static final RegistryObject<Item> ITEM_094 = LolItems.ITEMS.register("item_094", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_094.0","tooltip.fenronex.item_094.1","tooltip.fenronex.item_094.2"}, LolItemTier.LEGENDARY));
    /**
     * First MYTHIC entry; the five MYTHIC ids are 095, 158, 181, 183 and 188, and none of them
     * sets the first, third or fourth float, so their arguments differ only in id and tooltip
     * keys.
     */
    public static final RegistryObject<Item> ITEM_095 = LolItems.ITEMS.register("item_095", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_095.0","tooltip.fenronex.item_095.1"}, LolItemTier.MYTHIC));
    /**
     * Third float 0.14f, shared with ITEM_205; thirteen entries set the third float, with values
     * ranging from 0.02f on ITEM_112 up to 0.15f on ITEM_114 and ITEM_203.
     */
    public static final RegistryObject<Item> ITEM_097 = LolItems.ITEMS.register("item_097", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.14f, 0.0f, false, new String[]{"tooltip.fenronex.item_097.0","tooltip.fenronex.item_097.1"}, LolItemTier.COMMON));
    /**
     * One of four entries with a nonzero fourth float: 081 at 0.03f, 098 at 0.17f, 131 at 0.2f and
     * 219 at 0.15f. All four are COMMON and keep 0.0f in both the first and the third float.
     */
    public static final RegistryObject<Item> ITEM_098 = LolItems.ITEMS.register("item_098", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.17f, false, new String[]{"tooltip.fenronex.item_098.0","tooltip.fenronex.item_098.1","tooltip.fenronex.item_098.2"}, LolItemTier.COMMON));
    /**
     * Float literals such as 0.045f, 0.035f, 0.053f and 0.025f are stored as the nearest binary
     * float value, not as the exact decimal written here.
     */
    public static final RegistryObject<Item> ITEM_101 = LolItems.ITEMS.register("item_101", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.045f, 0.0f, false, new String[]{"tooltip.fenronex.item_101.0","tooltip.fenronex.item_101.1"}, LolItemTier.COMMON));
    public static final RegistryObject<Item> ITEM_108 = LolItems.ITEMS.register("item_108", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.035f, 0.0f, false, new String[]{"tooltip.fenronex.item_108.0","tooltip.fenronex.item_108.1"}, LolItemTier.COMMON));
    public static final RegistryObject<Item> ITEM_109 = LolItems.ITEMS.register("item_109", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.25f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_109.0","tooltip.fenronex.item_109.1"}, LolItemTier.LEGENDARY));
    public static final RegistryObject<Item> ITEM_110 = LolItems.ITEMS.register("item_110", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_110.0","tooltip.fenronex.item_110.1","tooltip.fenronex.item_110.2"}, LolItemTier.COMMON));
    public static final RegistryObject<Item> ITEM_111 = LolItems.ITEMS.register("item_111", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_111.0","tooltip.fenronex.item_111.1","tooltip.fenronex.item_111.2"}, LolItemTier.COMMON));
    /**
     * The lowest nonzero third float in the file, 0.02f, and on a LEGENDARY entry; the third float
     * is set on COMMON and LEGENDARY entries but on no MYTHIC entry.
     */
    public static final RegistryObject<Item> ITEM_112 = LolItems.ITEMS.register("item_112", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.02f, 0.0f, false, new String[]{"tooltip.fenronex.item_112.0","tooltip.fenronex.item_112.1","tooltip.fenronex.item_112.2"}, LolItemTier.LEGENDARY));
    public static final RegistryObject<Item> ITEM_114 = LolItems.ITEMS.register("item_114", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.15f, 0.0f, false, new String[]{"tooltip.fenronex.item_114.0"}, LolItemTier.LEGENDARY));
    public static final RegistryObject<Item> ITEM_122 = LolItems.ITEMS.register("item_122", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.25f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_122.0"}, LolItemTier.LEGENDARY));
    public static final RegistryObject<Item> ITEM_126 = LolItems.ITEMS.register("item_126", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_126.0","tooltip.fenronex.item_126.1","tooltip.fenronex.item_126.2"}, LolItemTier.COMMON));
    public static final RegistryObject<Item> ITEM_127 = LolItems.ITEMS.register("item_127", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_127.0","tooltip.fenronex.item_127.1","tooltip.fenronex.item_127.2","tooltip.fenronex.item_127.3"}, LolItemTier.LEGENDARY));
    public static final RegistryObject<Item> ITEM_131 = LolItems.ITEMS.register("item_131", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.2f, false, new String[]{"tooltip.fenronex.item_131.0","tooltip.fenronex.item_131.1"}, LolItemTier.COMMON));
    public static final RegistryObject<Item> ITEM_139 = LolItems.ITEMS.register("item_139", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_139.0","tooltip.fenronex.item_139.1","tooltip.fenronex.item_139.2"}, LolItemTier.COMMON));
    public static final RegistryObject<Item> ITEM_140 = LolItems.ITEMS.register("item_140", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.065f, 0.0f, false, new String[]{"tooltip.fenronex.item_140.0","tooltip.fenronex.item_140.1"}, LolItemTier.COMMON));
    public static final RegistryObject<Item> ITEM_142 = LolItems.ITEMS.register("item_142", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.053f, 0.0f, false, new String[]{"tooltip.fenronex.item_142.0","tooltip.fenronex.item_142.1","tooltip.fenronex.item_142.2"}, LolItemTier.LEGENDARY));
    public static final RegistryObject<Item> ITEM_143 = LolItems.ITEMS.register("item_143", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_143.0","tooltip.fenronex.item_143.1"}, LolItemTier.LEGENDARY));
    public static final RegistryObject<Item> ITEM_150 = LolItems.ITEMS.register("item_150", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.09f, 0.0f, false, new String[]{"tooltip.fenronex.item_150.0","tooltip.fenronex.item_150.1","tooltip.fenronex.item_150.2"}, LolItemTier.COMMON));
    public static final RegistryObject<Item> ITEM_152 = LolItems.ITEMS.register("item_152", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_152.0","tooltip.fenronex.item_152.1","tooltip.fenronex.item_152.2"}, LolItemTier.COMMON));
    public static final RegistryObject<Item> ITEM_153 = LolItems.ITEMS.register("item_153", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.25f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_153.0","tooltip.fenronex.item_153.1","tooltip.fenronex.item_153.2"}, LolItemTier.LEGENDARY));
    public static final RegistryObject<Item> ITEM_158 = LolItems.ITEMS.register("item_158", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_158.0","tooltip.fenronex.item_158.1","tooltip.fenronex.item_158.2","tooltip.fenronex.item_158.3"}, LolItemTier.MYTHIC));
    public static final RegistryObject<Item> ITEM_161 = LolItems.ITEMS.register("item_161", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_161.0","tooltip.fenronex.item_161.1"}, LolItemTier.COMMON));
    public static final RegistryObject<Item> ITEM_162 = LolItems.ITEMS.register("item_162", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_162.0","tooltip.fenronex.item_162.1","tooltip.fenronex.item_162.2","tooltip.fenronex.item_162.3"}, LolItemTier.LEGENDARY));
    public static final RegistryObject<Item> ITEM_163 = LolItems.ITEMS.register("item_163", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_163.0","tooltip.fenronex.item_163.1","tooltip.fenronex.item_163.2","tooltip.fenronex.item_163.3"}, LolItemTier.LEGENDARY));
    public static final RegistryObject<Item> ITEM_176 = LolItems.ITEMS.register("item_176", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_176.0","tooltip.fenronex.item_176.1","tooltip.fenronex.item_176.2","tooltip.fenronex.item_176.3"}, LolItemTier.COMMON));
    public static final RegistryObject<Item> ITEM_179 = LolItems.ITEMS.register("item_179", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_179.0"}, LolItemTier.LEGENDARY));
    /**
     * The only entry without a String[] argument and the only one with 2.5f as the second float.
     * Java therefore binds this call to a LolEquipmentItem constructor taking one parameter fewer,
     * and no tooltip.fenronex.item_180 keys are named anywhere in this file. Adding an array here
     * would switch the call to the constructor every other entry uses.
     */
    public static final RegistryObject<Item> ITEM_180 = LolItems.ITEMS.register("item_180", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.25f, 2.5f, 0.0f, 0.0f, false, LolItemTier.LEGENDARY));
    /**
     * Five keys, as with ITEM_076, ITEM_191 and ITEM_199; among MYTHIC entries the key counts are
     * 2, 4, 5, 6 and 2 for 095, 158, 181, 183 and 188.
     */
    public static final RegistryObject<Item> ITEM_181 = LolItems.ITEMS.register("item_181", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_181.0","tooltip.fenronex.item_181.1","tooltip.fenronex.item_181.2","tooltip.fenronex.item_181.3","tooltip.fenronex.item_181.4"}, LolItemTier.MYTHIC));
    public static final RegistryObject<Item> ITEM_183 = LolItems.ITEMS.register("item_183", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_183.0","tooltip.fenronex.item_183.1","tooltip.fenronex.item_183.2","tooltip.fenronex.item_183.3","tooltip.fenronex.item_183.4","tooltip.fenronex.item_183.5"}, LolItemTier.MYTHIC));
    public static final RegistryObject<Item> ITEM_187 = LolItems.ITEMS.register("item_187", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_187.0"}, LolItemTier.COMMON));
    public static final RegistryObject<Item> ITEM_188 = LolItems.ITEMS.register("item_188", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_188.0","tooltip.fenronex.item_188.1"}, LolItemTier.MYTHIC));
    public static final RegistryObject<Item> ITEM_191 = LolItems.ITEMS.register("item_191", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_191.0","tooltip.fenronex.item_191.1","tooltip.fenronex.item_191.2","tooltip.fenronex.item_191.3","tooltip.fenronex.item_191.4"}, LolItemTier.LEGENDARY));
    public static final RegistryObject<Item> ITEM_193 = LolItems.ITEMS.register("item_193", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.095f, 0.0f, false, new String[]{"tooltip.fenronex.item_193.0"}, LolItemTier.COMMON));
    public static final RegistryObject<Item> ITEM_199 = LolItems.ITEMS.register("item_199", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_199.0","tooltip.fenronex.item_199.1","tooltip.fenronex.item_199.2","tooltip.fenronex.item_199.3","tooltip.fenronex.item_199.4"}, LolItemTier.LEGENDARY));
    /**
     * Shares the file's highest third float, 0.15f, with ITEM_114, and both are LEGENDARY; the
     * next highest value, 0.14f on ITEM_097 and ITEM_205, sits on COMMON entries.
     */
    public static final RegistryObject<Item> ITEM_203 = LolItems.ITEMS.register("item_203", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.15f, 0.0f, false, new String[]{"tooltip.fenronex.item_203.0","tooltip.fenronex.item_203.1"}, LolItemTier.LEGENDARY));
    public static final RegistryObject<Item> ITEM_205 = LolItems.ITEMS.register("item_205", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.14f, 0.0f, false, new String[]{"tooltip.fenronex.item_205.0","tooltip.fenronex.item_205.1"}, LolItemTier.COMMON));
    public static final RegistryObject<Item> ITEM_210 = LolItems.ITEMS.register("item_210", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_210.0","tooltip.fenronex.item_210.1","tooltip.fenronex.item_210.2","tooltip.fenronex.item_210.3"}, LolItemTier.LEGENDARY));
    public static final RegistryObject<Item> ITEM_213 = LolItems.ITEMS.register("item_213", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.025f, 0.0f, false, new String[]{"tooltip.fenronex.item_213.0","tooltip.fenronex.item_213.1"}, LolItemTier.COMMON));
    public static final RegistryObject<Item> ITEM_219 = LolItems.ITEMS.register("item_219", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.15f, false, new String[]{"tooltip.fenronex.item_219.0","tooltip.fenronex.item_219.1"}, LolItemTier.COMMON));
    public static final RegistryObject<Item> ITEM_223 = LolItems.ITEMS.register("item_223", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_223.0","tooltip.fenronex.item_223.1"}, LolItemTier.COMMON));
    /**
     * Last register call and the highest id. Only 64 of the numbers from 001 to 225 are in use, so
     * an id number says nothing about how many entries exist or about an entry's position.
     */
    public static final RegistryObject<Item> ITEM_225 = LolItems.ITEMS.register("item_225", () -> new LolEquipmentItem(new Item.Properties().m_41487_(1), 0.0f, 2.0f, 0.0f, 0.0f, false, new String[]{"tooltip.fenronex.item_225.0","tooltip.fenronex.item_225.1","tooltip.fenronex.item_225.2","tooltip.fenronex.item_225.3"}, LolItemTier.COMMON));
    // Readable aliases for the numbered registry entries above
    public static final RegistryObject<Item> DARKFLAME_TORCH = ITEM_001;
    /**
     * Copies the reference, not the registration: OVERLORD_BLOODMAIL and ITEM_003 are the same
     * RegistryObject, so == between them is true, get() on either yields one Item, and the
     * registry id stays "item_003". Renaming an alias changes only source code, never what saves
     * contain.
     */
    public static final RegistryObject<Item> OVERLORD_BLOODMAIL = ITEM_003;
    /**
     * Each alias must stay below the field it reads. A simple-name read of ITEM_004 above its
     * declaration is rejected by the compiler as an illegal forward reference, and a
     * class-qualified read placed there would copy null, because that field is not yet assigned.
     */
    public static final RegistryObject<Item> KAENIC_ROOKERN = ITEM_004;
    public static final RegistryObject<Item> ICEBORN_GAUNTLET = ITEM_014;
    public static final RegistryObject<Item> FROZEN_HEART = ITEM_015;
    /**
     * Aliases are matched to numbered fields by hand, not by any lookup; pointing this alias at
     * the wrong field would give callers a different item without any compile-time or runtime
     * error.
     */
    public static final RegistryObject<Item> IMMORTAL_SHIELDBOW = ITEM_016;
    public static final RegistryObject<Item> VOLTAIC_CYCLOSWORD = ITEM_031;
    public static final RegistryObject<Item> LORD_DOMINIK = ITEM_036;
    public static final RegistryObject<Item> FEN_TIAN = ITEM_044;
    public static final RegistryObject<Item> AXIOM_ARC = ITEM_054;
    public static final RegistryObject<Item> GUINSOOS_RAGEBLADE = ITEM_055;
    public static final RegistryObject<Item> HEXTECH_LENS_C44 = ITEM_056;
    public static final RegistryObject<Item> KRAKEN_SLAYER = ITEM_063;
    public static final RegistryObject<Item> TWILIGHT_DAWN = ITEM_068;
    public static final RegistryObject<Item> ZEKES_CONVERGENCE = ITEM_069;
    public static final RegistryObject<Item> RAPID_FIRECANNON = ITEM_070;
    public static final RegistryObject<Item> JIEGONG = ITEM_074;
    public static final RegistryObject<Item> OPPORTUNITY = ITEM_076;
    public static final RegistryObject<Item> THORNMAIL = ITEM_077;
    public static final RegistryObject<Item> REDEMPTION = ITEM_081;
    public static final RegistryObject<Item> TITANIC_HYDRA = ITEM_084;
    /**
     * Every numbered field has exactly one alias, listed in the same order as the register calls,
     * for 64 pairs in all; nothing in this file checks that pairing, and the compiler accepts a
     * registry entry that has no alias.
     */
    public static final RegistryObject<Item> WARMOGS_ARMOR = ITEM_094;
    public static final RegistryObject<Item> HUBRIS = ITEM_095;
    public static final RegistryObject<Item> LIANDRYS_TORMENT = ITEM_097;
    public static final RegistryObject<Item> RANDUINS_OMEN = ITEM_098;
    public static final RegistryObject<Item> DAWN_CORE = ITEM_101;
    public static final RegistryObject<Item> STAFF_OF_FLOWING_WATER = ITEM_108;
    public static final RegistryObject<Item> RUNAANS_HURRICANE = ITEM_109;
    public static final RegistryObject<Item> LUDENS_ECHO = ITEM_110;
    public static final RegistryObject<Item> MAW_OF_MALMORTIUS = ITEM_111;
    public static final RegistryObject<Item> MEJAI_SOULSTEALER = ITEM_112;
    public static final RegistryObject<Item> RABADONS_DEATHCAP = ITEM_114;
    public static final RegistryObject<Item> NAVORI_QUICKBLADES = ITEM_122;
    public static final RegistryObject<Item> BLADE_OF_THE_RUINED_KING = ITEM_126;
    public static final RegistryObject<Item> HULLBREAKER = ITEM_127;
    public static final RegistryObject<Item> JAKSHO = ITEM_131;
    public static final RegistryObject<Item> SUNFIRE_AEGIS = ITEM_139;
    public static final RegistryObject<Item> RYLAIS_CRYSTAL_SCEPTER = ITEM_140;
    public static final RegistryObject<Item> TRINITY_FORCE = ITEM_142;
    public static final RegistryObject<Item> ABYSSAL_MASK = ITEM_143;
    public static final RegistryObject<Item> SHIXIANQI = ITEM_150;
    public static final RegistryObject<Item> HORIZON_FOCUS = ITEM_152;
    public static final RegistryObject<Item> THE_COLLECTOR = ITEM_153;
    public static final RegistryObject<Item> MERCURIAL_SCIMITAR = ITEM_158;
    public static final RegistryObject<Item> STATIKK_SHIV = ITEM_161;
    public static final RegistryObject<Item> STERAKS_GAGE = ITEM_162;
    public static final RegistryObject<Item> DEATHS_DANCE = ITEM_163;
    public static final RegistryObject<Item> DEAD_MANS_PLATE = ITEM_176;
    public static final RegistryObject<Item> LICH_BANE = ITEM_179;
    /**
     * Points at ITEM_180, so this is the one alias whose entry names no tooltip keys in this file
     * and whose second float is 2.5f rather than 2.0f.
     */
    public static final RegistryObject<Item> INFINITY_EDGE = ITEM_180;
    public static final RegistryObject<Item> ENDLESS_HUNGER = ITEM_181;
    public static final RegistryObject<Item> UNENDING_DESPAIR = ITEM_183;
    public static final RegistryObject<Item> PROFANE_HYDRA = ITEM_187;
    public static final RegistryObject<Item> HEARTSTEEL = ITEM_188;
    public static final RegistryObject<Item> ECLIPSE = ITEM_191;
    public static final RegistryObject<Item> VOID_STAFF = ITEM_193;
    public static final RegistryObject<Item> EDGE_OF_NIGHT = ITEM_199;
    public static final RegistryObject<Item> BLOODTHIRSTER = ITEM_203;
    public static final RegistryObject<Item> SHADOWFLAME = ITEM_205;
    public static final RegistryObject<Item> PROTOPLASM_HARNESS = ITEM_210;
    public static final RegistryObject<Item> MOONSTONE_RENEWER = ITEM_213;
    public static final RegistryObject<Item> SPIRIT_VISAGE = ITEM_219;
    public static final RegistryObject<Item> ZHONYA_HOURGLASS = ITEM_223;
    /**
     * Last alias; by the time this line runs during class initialization, all 64 register calls
     * above it have already returned.
     */
    public static final RegistryObject<Item> FORCE_OF_NATURE = ITEM_225;
    /**
     * A literal, not computed. It matches the 64 register calls and 64 aliases only as long as it
     * is edited along with them. As a compile-time constant it is inlined into classes that read
     * it, so those classes see a new value only after they are recompiled.
     */
    public static final int ITEM_COUNT = 64;
}
