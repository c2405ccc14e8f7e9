/*
 * Keeps one TopCountry in a static field that callers set and read without an instance;
 * getInstance lazily builds a single shared DataModule on its first call and returns that same one
 * afterwards.
 */
package calvazo.freetubemusic.enjoymusic.data;

import calvazo.freetubemusic.enjoymusic.module.TopCountry;

public class DataModule {
    private static DataModule sDataModule;
    private static TopCountry sTopCountry;

    private DataModule() {
    }

    public static DataModule getInstance() {
        return sDataModule == null ? sDataModule = new DataModule() : sDataModule;
    }

    public static TopCountry getTopCountry() {
        return sTopCountry;
    }

    public static void setTopCountry(TopCountry topCountry) {
        DataModule.sTopCountry = topCountry;
    }
}
