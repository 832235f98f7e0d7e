/*
 * Maps ids to ad unit strings in three separate tables, for banner, interstitial and rewarded ads.
 * Callers register entries with the add methods. Each getter returns the registered value for an
 * id, or falls back to that kind's fixed default string.
 */
package ar.com.norravex.servicios.dto;

import java.util.HashMap;
import java.util.Map;

public class AdBlocks {

    private static final String ADBLOCK_BANNER_DEFAULT = "BANNER_AD_UNIT_ID_PLACEHOLDER";
    private static final String ADBLOCK_ITT_DEFAULT = "INTERSTITIAL_AD_UNIT_ID_PLACEHOLDER";
    private static final String ADBLOCK_REWARD_DEFAULT = "REWARDED_AD_UNIT_ID_PLACEHOLDER";

    private Map<String, String> bannerBlocks;
    private Map<String, String> ittBlocks;
    private Map<String, String> rewardedBlocks;

    public AdBlocks() {
        bannerBlocks = new HashMap<>();
        ittBlocks = new HashMap<>();
        rewardedBlocks = new HashMap<>();
    }

    /**
     * A repeated id replaces the earlier value. A null id is stored but is never found, because
     * the getters return the default for a null id.
     */
    public void addBannerBlock(String id, String adBlock) {
        bannerBlocks.put(id, adBlock);
    }

    public void addIttBlock(String id, String adBlock) {
        ittBlocks.put(id, adBlock);
    }

    public void addRewardBlock(String id, String adBlock) {
        rewardedBlocks.put(id, adBlock);
    }

    /**
     * Returns the default for a null id, for an id with no entry and for an entry whose value is
     * null.
     */
    public String getBannerAdBlock(String id) {
        if (bannerBlocks != null && id != null) {
            String adBlock = bannerBlocks.get(id);
            if (adBlock != null) return adBlock;
        }

        return ADBLOCK_BANNER_DEFAULT;
    }

    public String getITTAdBlock(String id) {
        if (ittBlocks != null && id != null) {
            String adBlock = ittBlocks.get(id);
            if (adBlock != null) return adBlock;
        }

        return ADBLOCK_ITT_DEFAULT;
    }

    public String getRewardAdBlock(String id) {
        if (rewardedBlocks != null && id != null) {
            String adBlock = rewardedBlocks.get(id);
            if (adBlock != null) return adBlock;
        }

        return ADBLOCK_REWARD_DEFAULT;
    }
}
