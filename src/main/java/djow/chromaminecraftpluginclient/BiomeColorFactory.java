/*
 * Maps a biome name to an int color built by a JChromaSDK instance, giving each group of related
 * biomes one primary and one secondary color. The single static method switches on the exact text
 * of the name against the private string constants declared below it. Stacked labels let several
 * biomes share one case body. The boolean flag then picks which of the two colors that body
 * returns. A name matching no label is printed to standard output and given a fixed fallback
 * color, and no state is kept between calls.
 */
package djow.chromaminecraftpluginclient;

import com.razer.java.JChromaSDK;

/**
 * Every member is static, so callers use BiomeColorFactory.getColor directly and never need an
 * instance.
 */
public class BiomeColorFactory {
    /**
     * The SDK object is used only to turn red, green and blue components, each between 0 and 255
     * in every call here, into the returned int. The biome text must match a label exactly,
     * including case, so "plains" reaches the default branch. Passing primary true selects a
     * group's first color and false its second.
     */
    public static int getColor(JChromaSDK razerChromaKeyboardSDK, String biome, boolean primary){
        // A String switch compares by hashCode and then equals, so a null biome throws a
        // NullPointerException here instead of reaching the default branch.
        switch (biome){
            // Labels with no statements between them fall through to the one shared body below, so
            // all five end biomes get identical colors.
            case END_BARRENS:
            case END_HIGHLANDS:
            case END_MIDLANDS:
            case THE_END:
            case SMALL_END_ISLANDS:
                // Each branch returns at once, so no break statements are needed and no group can
                // fall into the next one. Example: "THE_END" with primary false returns
                // getRGB(180, 180, 60).
                if(primary) return razerChromaKeyboardSDK.getRGB(255, 0, 255);
                else return razerChromaKeyboardSDK.getRGB(180, 180, 60);
            case THE_VOID:
                if(primary) return razerChromaKeyboardSDK.getRGB(32, 32, 32);
                else return razerChromaKeyboardSDK.getRGB(255, 255, 255);
            // The secondary here, (255, 128, 0), is the same value as the badlands primary, so
            // these two colors alone cannot tell the two biomes apart.
            case NETHER:
                if(primary) return razerChromaKeyboardSDK.getRGB(255, 0, 0);
                else return razerChromaKeyboardSDK.getRGB(255, 128, 0);
            case BEACH:
                if(primary) return razerChromaKeyboardSDK.getRGB(200, 200, 60);
                else return razerChromaKeyboardSDK.getRGB(100, 100, 200);
            case BADLANDS_PLATEAU:
            case BADLANDS:
            case ERODED_BADLANDS:
            case MODIFIED_BADLANDS_PLATEAU:
            case MODIFIED_WOODED_BADLANDS_PLATEAU:
            case WOODED_BADLANDS_PLATEAU:
                if(primary) return razerChromaKeyboardSDK.getRGB(255, 128, 0);
                else return razerChromaKeyboardSDK.getRGB(255, 128, 128);
            case BAMBOO_JUNGLE:
            case BAMBOO_JUNGLE_HILLS:
            case JUNGLE:
            case JUNGLE_EDGE:
            case JUNGLE_HILLS:
            case MODIFIED_JUNGLE:
            case MODIFIED_JUNGLE_EDGE:
                if(primary) return razerChromaKeyboardSDK.getRGB(0, 200, 0);
                else return razerChromaKeyboardSDK.getRGB(50, 50, 0);
            case SWAMP:
            case SWAMP_HILLS:
                if(primary) return razerChromaKeyboardSDK.getRGB(100, 100, 50);
                else return razerChromaKeyboardSDK.getRGB(64, 32, 0);
            case MUSHROOM_FIELDS:
            case MUSHROOM_FIELD_SHORE:
                if(primary) return razerChromaKeyboardSDK.getRGB(255, 100, 255);
                else return razerChromaKeyboardSDK.getRGB(200, 36, 36);
            case BIRCH_FOREST:
            case BIRCH_FOREST_HILLS:
            case FOREST:
            case FLOWER_FOREST:
            case TALL_BIRCH_FOREST:
            case TALL_BIRCH_HILLS:
            case PLAINS:
            case SUNFLOWER_PLAINS:
                if(primary) return razerChromaKeyboardSDK.getRGB(128, 255, 128);
                else return razerChromaKeyboardSDK.getRGB(0, 255, 0);
            case GIANT_SPRUCE_TAIGA:
            case GIANT_SPRUCE_TAIGA_HILLS:
            case TAIGA:
            case TAIGA_HILLS:
            case GIANT_TREE_TAIGA:
            case GIANT_TREE_TAIGA_HILLS:
            case TAIGA_MOUNTAINS:
            // STONE_SHORE sits among the taiga labels and so gets the same dark green and brown
            // pair they do.
            case STONE_SHORE:
                if(primary) return razerChromaKeyboardSDK.getRGB(34, 80, 34);
                else return razerChromaKeyboardSDK.getRGB(64, 32, 0);
            case MODIFIED_GRAVELLY_MOUNTAINS:
            case MOUNTAINS:
            case MOUNTAIN_EDGE:
            case GRAVELLY_MOUNTAINS:
            case WOODED_HILLS:
            case WOODED_MOUNTAINS:
                if(primary) return razerChromaKeyboardSDK.getRGB(76, 76, 76);
                else return razerChromaKeyboardSDK.getRGB(64, 32, 0);
            case SAVANNA:
            case SHATTERED_SAVANNA:
            case SHATTERED_SAVANNA_PLATEAU:
            case SAVANNA_PLATEAU:
                if(primary) return razerChromaKeyboardSDK.getRGB(100, 150, 50);
                else return razerChromaKeyboardSDK.getRGB(200, 50, 0);
            case DESERT:
            case DESERT_HILLS:
            case DESERT_LAKES:
                if(primary) return razerChromaKeyboardSDK.getRGB(255, 255, 50);
                else return razerChromaKeyboardSDK.getRGB(64, 32, 0);
            case DARK_FOREST:
            case DARK_FOREST_HILLS:
                if(primary) return razerChromaKeyboardSDK.getRGB(20, 60, 20);
                else return razerChromaKeyboardSDK.getRGB(50, 25, 0);
            // Frozen oceans use a slightly different blue from the snowy group below, but both
            // groups use white as their secondary.
            case FROZEN_OCEAN:
            case DEEP_FROZEN_OCEAN:
                if(primary) return razerChromaKeyboardSDK.getRGB(60, 80, 255);
                else return razerChromaKeyboardSDK.getRGB(255, 255, 255);
            case ICE_SPIKES:
            case FROZEN_RIVER:
            case SNOWY_BEACH:
            case SNOWY_MOUNTAINS:
            case SNOWY_TAIGA:
            case SNOWY_TAIGA_HILLS:
            case SNOWY_TAIGA_MOUNTAINS:
            case SNOWY_TUNDRA:
                if(primary) return razerChromaKeyboardSDK.getRGB(50, 50, 255);
                else return razerChromaKeyboardSDK.getRGB(255, 255, 255);
            // Ocean groups differ only in their primary. These four labels use (60, 80, 220), and
            // the lukewarm and warm labels use a lighter blue. Both groups use pure blue as their
            // secondary.
            case OCEAN:
            case DEEP_OCEAN:
            case COLD_OCEAN:
            case DEEP_COLD_OCEAN:
                if(primary) return razerChromaKeyboardSDK.getRGB(60, 80, 220);
                else return razerChromaKeyboardSDK.getRGB(0, 0, 255);
            case LUKEWARM_OCEAN:
            case DEEP_LUKEWARM_OCEAN:
            case DEEP_WARM_OCEAN:
            case WARM_OCEAN:
                if(primary) return razerChromaKeyboardSDK.getRGB(48, 161, 221);
                else return razerChromaKeyboardSDK.getRGB(0, 0, 255);
            // Only the exact text "RIVER" reaches this case; FROZEN_RIVER is a separate label in
            // the snowy group.
            case RIVER:
                if(primary) return razerChromaKeyboardSDK.getRGB(78, 106, 162);
                else return razerChromaKeyboardSDK.getRGB(49, 120, 28);
            // Any non-null string that matches no label lands here, including the empty string and
            // names written in another case.
            default:
                // One line is printed on every call with an unmatched name, so repeated calls with
                // the same name repeat the message.
                System.out.println("Could not find biome: " + biome);
                // The fallback ignores primary and returns (64, 32, 0) for both flags. This is the
                // same value as several groups' secondary, so an unknown biome lights up like a
                // desert's secondary color.
                return razerChromaKeyboardSDK.getRGB(64, 32, 0);
        }
    }

    /**
     * Each constant's value equals its name. Case labels require compile-time constants, which
     * holds only because these fields are static, final and initialized from literals, and their
     * values are inlined into the switch. Declaring them after getColor is allowed because a
     * method body may refer to static fields declared later. Adding a biome needs both a constant
     * here and a label in the switch.
     */
    private final static String END_BARRENS = "END_BARRENS";
    private final static String END_HIGHLANDS = "END_HIGHLANDS";
    private final static String END_MIDLANDS = "END_MIDLANDS";
    private final static String THE_END = "THE_END";
    private final static String SMALL_END_ISLANDS = "SMALL_END_ISLANDS";
    private final static String THE_VOID = "THE_VOID";
    private final static String NETHER = "NETHER";
    private final static String BEACH = "BEACH";
    private final static String BADLANDS_PLATEAU = "BADLANDS_PLATEAU";
    private final static String BADLANDS = "BADLANDS";
    private final static String ERODED_BADLANDS = "ERODED_BADLANDS";
    private final static String MODIFIED_BADLANDS_PLATEAU = "MODIFIED_BADLANDS_PLATEAU";
    private final static String MODIFIED_WOODED_BADLANDS_PLATEAU = "MODIFIED_WOODED_BADLANDS_PLATEAU";
    private final static String WOODED_BADLANDS_PLATEAU = "WOODED_BADLANDS_PLATEAU";
    private final static String BAMBOO_JUNGLE = "BAMBOO_JUNGLE";
    private final static String BAMBOO_JUNGLE_HILLS = "BAMBOO_JUNGLE_HILLS";
    private final static String JUNGLE = "JUNGLE";
    private final static String JUNGLE_EDGE = "JUNGLE_EDGE";
    private final static String JUNGLE_HILLS = "JUNGLE_HILLS";
    private final static String MODIFIED_JUNGLE = "MODIFIED_JUNGLE";
    private final static String MODIFIED_JUNGLE_EDGE = "MODIFIED_JUNGLE_EDGE";
    private final static String SWAMP = "SWAMP";
    private final static String SWAMP_HILLS = "SWAMP_HILLS";
    private final static String MUSHROOM_FIELDS = "MUSHROOM_FIELDS";
    private final static String MUSHROOM_FIELD_SHORE = "MUSHROOM_FIELD_SHORE";
    private final static String BIRCH_FOREST = "BIRCH_FOREST";
    private final static String BIRCH_FOREST_HILLS = "BIRCH_FOREST_HILLS";
    private final static String FOREST = "FOREST";
    private final static String FLOWER_FOREST = "FLOWER_FOREST";
    private final static String TALL_BIRCH_FOREST = "TALL_BIRCH_FOREST";
    private final static String TALL_BIRCH_HILLS = "TALL_BIRCH_HILLS";
    private final static String PLAINS = "PLAINS";
    private final static String SUNFLOWER_PLAINS = "SUNFLOWER_PLAINS";
    private final static String GIANT_SPRUCE_TAIGA = "GIANT_SPRUCE_TAIGA";
    private final static String GIANT_SPRUCE_TAIGA_HILLS = "GIANT_SPRUCE_TAIGA_HILLS";
    private final static String TAIGA = "TAIGA";
    private final static String TAIGA_HILLS = "TAIGA_HILLS";
    private final static String GIANT_TREE_TAIGA = "GIANT_TREE_TAIGA";
    private final static String GIANT_TREE_TAIGA_HILLS = "GIANT_TREE_TAIGA_HILLS";
    private final static String TAIGA_MOUNTAINS = "TAIGA_MOUNTAINS";
    private final static String STONE_SHORE = "STONE_SHORE";
    private final static String MODIFIED_GRAVELLY_MOUNTAINS = "MODIFIED_GRAVELLY_MOUNTAINS";
    private final static String MOUNTAINS = "MOUNTAINS";
    private final static String MOUNTAIN_EDGE = "MOUNTAIN_EDGE";
    private final static String GRAVELLY_MOUNTAINS = "GRAVELLY_MOUNTAINS";
    private final static String WOODED_HILLS = "WOODED_HILLS";
    private final static String WOODED_MOUNTAINS = "WOODED_MOUNTAINS";
    private final static String SAVANNA = "SAVANNA";
    private final static String SHATTERED_SAVANNA = "SHATTERED_SAVANNA";
    private final static String SHATTERED_SAVANNA_PLATEAU = "SHATTERED_SAVANNA_PLATEAU";
    private final static String SAVANNA_PLATEAU = "SAVANNA_PLATEAU";
    private final static String DESERT = "DESERT";
    private final static String DESERT_HILLS = "DESERT_HILLS";
    private final static String DESERT_LAKES = "DESERT_LAKES";
    private final static String DARK_FOREST = "DARK_FOREST";
    private final static String DARK_FOREST_HILLS = "DARK_FOREST_HILLS";
    private final static String FROZEN_OCEAN = "FROZEN_OCEAN";
    private final static String DEEP_FROZEN_OCEAN = "DEEP_FROZEN_OCEAN";
    private final static String ICE_SPIKES = "ICE_SPIKES";
    private final static String FROZEN_RIVER = "FROZEN_RIVER";
    private final static String SNOWY_BEACH = "SNOWY_BEACH";
    private final static String SNOWY_MOUNTAINS = "SNOWY_MOUNTAINS";
    private final static String SNOWY_TAIGA = "SNOWY_TAIGA";
    private final static String SNOWY_TAIGA_HILLS = "SNOWY_TAIGA_HILLS";
    private final static String SNOWY_TAIGA_MOUNTAINS = "SNOWY_TAIGA_MOUNTAINS";
    private final static String SNOWY_TUNDRA = "SNOWY_TUNDRA";
    private final static String OCEAN = "OCEAN";
    private final static String DEEP_OCEAN = "DEEP_OCEAN";
    private final static String COLD_OCEAN = "COLD_OCEAN";
    private final static String DEEP_COLD_OCEAN = "DEEP_COLD_OCEAN";
    private final static String LUKEWARM_OCEAN = "LUKEWARM_OCEAN";
    private final static String DEEP_LUKEWARM_OCEAN = "DEEP_LUKEWARM_OCEAN";
    private final static String DEEP_WARM_OCEAN = "DEEP_WARM_OCEAN";
    private final static String WARM_OCEAN = "WARM_OCEAN";
    /**
     * Being private, these constants are read only by the switch above, and callers pass plain
     * strings with the same text.
     */
    private final static String RIVER = "RIVER";
}
