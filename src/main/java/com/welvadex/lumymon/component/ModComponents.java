package com.welvadex.lumymon.component;

/** The mod defines no data components yet; the start still calls this hook. */
public class ModComponents {
    public static void registerModComponents() {
    }
}
