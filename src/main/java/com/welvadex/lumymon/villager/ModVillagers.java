package com.welvadex.lumymon.villager;

/** The mod defines no villager professions yet; the start still calls this hook. */
public class ModVillagers {
    public static void registerVillagers() {
    }
}
