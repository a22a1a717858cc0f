/*
 * Builds named Chroma animations ("layers") that color a keyboard from game state, and gives other
 * devices a plain ground color. Each layer is made by copying a blank .chroma file from
 * tmp/MyAnimations under a fixed name and painting keys on it; the update methods repaint one
 * layer from event data. updateTask stacks the six keyboard layers into one looping
 * "combinedLayer", where later layers cover earlier ones on their non-zero keys. The layer name
 * fields are assigned only by getDefaultLayerTask("keyboard"), which is expected to run first
 * because the update methods and updateTask use those names.
 */
package djow.chromaminecraftpluginclient;

import com.razer.java.JChromaSDK;

import java.net.URI;
import java.util.TimerTask;

import org.jglr.jchroma.utils.KeyboardKeys;

public class ChromaEffects
{
	/**
	 * The "" resource is the classpath root, so this folder lies under it; ClientServer extracts
	 * into tmp/MyAnimations under the working directory, so the two match when the classpath root
	 * is that directory.
	 */
	private String path = URI.create(ChromaEffects.class.getClassLoader().getResource("").toString()).getPath() + "tmp/MyAnimations/";

	private JChromaSDK jChroma;
	/**
	 * Index of the highlighted hot bar slot, added to RZKEY_1; it starts at 0, so the first digit
	 * key is treated as selected before any hot key event.
	 */
	private int selected_slot;
	
	/**
	 * Every rebuilt layer gets 6 frames of 0.5 s, so one loop lasts 3 seconds and all layers line
	 * up frame for frame.
	 */
	private static final int NUM_FRAMES = 6;
	private static final float FRAME_DURATION = 0.5f;
	/**
	 * The health bar covers 17 consecutive key codes starting at RZKEY_ESC.
	 */
	private static final int TOP_ROW_SIZE = 17;

	/**
	 * These are animation names held by the SDK, not file paths, and they stay null until the
	 * keyboard default-layer task runs.
	 */
	private String keyboardGroundLayer;
	private String keyboardHotKeyLayer;
	private String keyboardBiomeLayer;
	private String keyboardControlsLayer;
	private String keyboardTerrainLayer;
	private String keyboardHealthLayer;

	public ChromaEffects(JChromaSDK jChroma)
	{
		// A file URL path puts a slash before a drive letter, e.g. "/C:/game/tmp/MyAnimations/"
		// becomes "C:/game/tmp/MyAnimations/"; a path with no drive letter keeps its slash.
		if (path.matches("/[A-Za-z]:.*"))
			path = path.substring(1);
		System.out.println(path);
		this.jChroma = jChroma;
	}

	public void useIdleAnimations(boolean val)
	{
		jChroma.useIdleAnimations(val);
	}

	/**
	 * Playback is stopped and animations closed while the SDK is still initialized, and uninit
	 * comes last.
	 */
	public void uninit()
	{
		jChroma.stopAll();
		jChroma.closeAll();
		jChroma.uninit();
	}

	private void makeGroundLayer()
	{
		// Packs (64, 32, 0) into one color value, the same ground color getDefaultLayerTask uses
		// for other devices.
		int ground = jChroma.getRGB(64, 32, 0);
		keyboardGroundLayer = "keyboard_ground_layer";
		String blankLayer = path + "all_black_keyboard.chroma";

		jChroma.copyAnimationName(blankLayer, keyboardGroundLayer);

		// Only zero (black) keys are filled; the blank copy is black throughout, so every key
		// takes the ground color in all of its frames. No makeBlankFramesName call here, so this
		// layer keeps the blank file's own frames.
		jChroma.fillZeroColorAllFramesName(keyboardGroundLayer, ground);
	}

	private void makeHotKeyLayer()
	{
		String blankLayer = path + "all_black_keyboard.chroma";
		keyboardHotKeyLayer = "keyboard_hot_key_layer";
		jChroma.copyAnimationName(blankLayer, keyboardHotKeyLayer);
		// Resets the copy to NUM_FRAMES black frames so it aligns with the other layers.
		jChroma.makeBlankFramesName(keyboardHotKeyLayer, NUM_FRAMES, FRAME_DURATION, 0);

		// Digit keys are taken as consecutive codes: i = 0 gives RZKEY_1, i = 8 gives RZKEY_1 + 8,
		// all starting white.
		for (int i = 0; i < ClientServer.HOTKEY_SIZE; i++)
		{
			jChroma.setKeyColorAllFramesName(keyboardHotKeyLayer, KeyboardKeys.RZKEY_1 + i, jChroma.getRGB(255, 255, 255));
		}
	}

	private void makeControlsLayer()
	{
		String blankLayer = path + "all_black_keyboard.chroma";
		keyboardControlsLayer = "keyboard_controls_layer";
		jChroma.copyAnimationName(blankLayer, keyboardControlsLayer);
		jChroma.makeBlankFramesName(keyboardControlsLayer, NUM_FRAMES, FRAME_DURATION, 0);

		// Each frame gets W, A, S and D in red and Q, E and left shift in olive (128, 128, 0).
		for (int i = 0; i < NUM_FRAMES; i++)
		{
			jChroma.setKeyColorName(keyboardControlsLayer, i, KeyboardKeys.RZKEY_W, jChroma.getRGB(255, 0, 0));
			jChroma.setKeyColorName(keyboardControlsLayer, i, KeyboardKeys.RZKEY_A, jChroma.getRGB(255, 0, 0));
			jChroma.setKeyColorName(keyboardControlsLayer, i, KeyboardKeys.RZKEY_S, jChroma.getRGB(255, 0, 0));
			jChroma.setKeyColorName(keyboardControlsLayer, i, KeyboardKeys.RZKEY_D, jChroma.getRGB(255, 0, 0));
			jChroma.setKeyColorName(keyboardControlsLayer, i, KeyboardKeys.RZKEY_Q, jChroma.getRGB(128, 128, 0));
			jChroma.setKeyColorName(keyboardControlsLayer, i, KeyboardKeys.RZKEY_E, jChroma.getRGB(128, 128, 0));
			jChroma.setKeyColorName(keyboardControlsLayer, i, KeyboardKeys.RZKEY_LSHIFT, jChroma.getRGB(128, 128, 0));
		}
	}

	private void makeBiomeLayer()
	{
		String blankLayer = path + "all_black_keyboard.chroma";
		keyboardBiomeLayer = "keyboard_biome_layer";
		jChroma.copyAnimationName(blankLayer, keyboardBiomeLayer);
		// Paints plains colors at once, so the layer has content before the first biome event.
		updateBiomeLayer("PLAINS");
	}

	public void updateBiomeLayer(String biome)
	{
		String ambience_mask = path + "ambience_masks.chroma";
		String primaryLayer = "primary", secondaryLayer = "secondary";

		jChroma.copyAnimationName(ambience_mask, primaryLayer);
		jChroma.copyAnimationName(ambience_mask, secondaryLayer);

		// Inverting before the fill gives the primary copy a different set of non-zero keys from
		// the secondary copy, so the two biome colors land on different keys.
		jChroma.invertColorsAllFramesName(primaryLayer);

		jChroma.fillNonZeroColorAllFramesName(primaryLayer, BiomeColorFactory.getColor(jChroma, biome, true));
		jChroma.fillNonZeroColorAllFramesName(secondaryLayer, BiomeColorFactory.getColor(jChroma, biome, false));

		String blankLayer = path + "all_black_keyboard.chroma";
		// Recopying the blank under the same name clears the previous biome's colors.
		jChroma.copyAnimationName(blankLayer, keyboardBiomeLayer);
		jChroma.makeBlankFramesName(keyboardBiomeLayer, NUM_FRAMES, FRAME_DURATION, 0);

		// Secondary is copied after primary, so on keys non-zero in both, the secondary color
		// shows.
		jChroma.copyNonZeroAllKeysAllFramesName(primaryLayer, keyboardBiomeLayer);
		jChroma.copyNonZeroAllKeysAllFramesName(secondaryLayer, keyboardBiomeLayer);
	}

	/**
	 * Each byte is one slot: 0 paints the key white, any other value green (0, 130, 0), and only
	 * frame 0 is written; e.g. {0, 5, 0, ...} makes key 2 green and the others white. Keys past
	 * hotkeys.length are left as they were.
	 */
	public void updateHotKeyLayer(byte[] hotkeys)
	{
		for (int i = 0; i < hotkeys.length; i++)
			jChroma.setKeyColorName(keyboardHotKeyLayer, 0, KeyboardKeys.RZKEY_1 + i, hotkeys[i] == 0 ? jChroma.getRGB(255, 255, 255) : jChroma.getRGB(0, 130, 0));

		// The selected slot is painted pale yellow in frame 0 after the loop, over whatever color
		// the loop gave it.
		jChroma.setKeyColorName(keyboardHotKeyLayer, 0, KeyboardKeys.RZKEY_1 + selected_slot, jChroma.getRGB(255, 255, 137));
	}

	public void updateSelectedHotKey(int slot)
	{
		// The previous slot goes white in every frame, whatever inventory color it had.
		jChroma.setKeyColorAllFramesName(keyboardHotKeyLayer, KeyboardKeys.RZKEY_1 + selected_slot, jChroma.getRGB(255, 255, 255));

		selected_slot = slot;

		// Only even frames 0, 2 and 4 turn red, so with 0.5 s frames the new slot blinks against
		// its odd-frame color once a second.
		for (int i = 0; i < NUM_FRAMES; i += 2)
		{
			jChroma.setKeyColorName(keyboardHotKeyLayer, i, KeyboardKeys.RZKEY_1 + slot, jChroma.getRGB(255, 0, 0));
		}
	}

	private void makeTerrainLayer()
	{
		String blankLayer = path + "all_black_keyboard.chroma";
		keyboardTerrainLayer = "keyboard_terrain_layer";
		jChroma.copyAnimationName(blankLayer, keyboardTerrainLayer);
		// NON_LIQUID falls to the default branch, so the layer starts empty and lets lower layers
		// show.
		updateTerrain(ClientServer.NON_LIQUID);
	}

	public void updateTerrain(int terrain)
	{
		String ambience_mask = path + "ambience_masks.chroma";
		String primaryLayer = "primary", secondaryLayer = "secondary";

		jChroma.copyAnimationName(ambience_mask, primaryLayer);
		jChroma.copyAnimationName(ambience_mask, secondaryLayer);

		jChroma.invertColorsAllFramesName(primaryLayer);

		// LAVA gives red over orange, WATER blue over white; any other value, including NON_LIQUID
		// and the -1 that read() returns at end of stream, paints both copies black, and since
		// combining copies only non-zero keys, the layer then adds nothing.
		switch (terrain)
		{
			case ClientServer.LAVA:
				jChroma.fillNonZeroColorAllFramesName(primaryLayer, jChroma.getRGB(255, 0, 0));
				jChroma.fillNonZeroColorAllFramesName(secondaryLayer, jChroma.getRGB(192, 128, 0));
				break;
			case ClientServer.WATER:
				jChroma.fillNonZeroColorAllFramesName(primaryLayer, jChroma.getRGB(0, 0, 255));
				jChroma.fillNonZeroColorAllFramesName(secondaryLayer, jChroma.getRGB(255, 255, 255));
				break;
			default:
				jChroma.fillNonZeroColorAllFramesName(primaryLayer, jChroma.getRGB(0, 0, 0));
				jChroma.fillNonZeroColorAllFramesName(secondaryLayer, jChroma.getRGB(0, 0, 0));
		}

		String blankLayer = path + "all_black_keyboard.chroma";
		jChroma.copyAnimationName(blankLayer, keyboardTerrainLayer);
		jChroma.makeBlankFramesName(keyboardTerrainLayer, NUM_FRAMES, FRAME_DURATION, 0);

		jChroma.copyNonZeroAllKeysAllFramesName(primaryLayer, keyboardTerrainLayer);
		jChroma.copyNonZeroAllKeysAllFramesName(secondaryLayer, keyboardTerrainLayer);
	}

	private void makeHealthLayer()
	{
		keyboardHealthLayer = "keyboard_health_layer";
		
		String blankLayer = path + "all_black_keyboard.chroma";
		jChroma.copyAnimationName(blankLayer, keyboardHealthLayer);
		jChroma.makeBlankFramesName(keyboardHealthLayer, NUM_FRAMES, FRAME_DURATION, 0);
		
		// All 17 health keys start green, matching full health before any health event.
		for(int i = 0; i<TOP_ROW_SIZE; i++)
		{
			jChroma.setKeyColorAllFramesName(keyboardHealthLayer, KeyboardKeys.RZKEY_ESC + i, jChroma.getRGB(0, 255, 0));
		}
	}

	public void updateHealthLayer(double healthRatio)
	{
		int color = jChroma.getRGB(0, 255, 0);
		
		// Below 0.25 is red, 0.25 up to below 0.75 olive, the rest green; e.g. 0.5 gives olive and
		// 0.75 gives green, and NaN fails both tests and stays green.
		if(healthRatio < 0.25)
		{
			color = jChroma.getRGB(255, 0, 0);
		}
		else if(healthRatio < 0.75)
		{
			color = jChroma.getRGB(128, 128, 0);
		}
		
		for(int i = 0; i<TOP_ROW_SIZE; i++)
		{
			jChroma.setKeyColorAllFramesName(keyboardHealthLayer, KeyboardKeys.RZKEY_ESC + i, color);
		}
	}

	/**
	 * The work is returned as a TimerTask so the SDK calls run on whatever thread executes it. For
	 * "keyboard" all six layers are built and the ground layer becomes the idle animation; for
	 * another device, e.g. "mouse", all_black_mouse.chroma is closed, filled with the ground color
	 * and copied to "mouse_ground_layer", which becomes the idle animation.
	 */
	public TimerTask getDefaultLayerTask(String device)
	{
		return new TimerTask()
		{
			@Override
			public void run()
			{
				switch (device)
				{
					case "keyboard":
						makeGroundLayer();
						makeHotKeyLayer();
						makeBiomeLayer();
						makeControlsLayer();
						makeTerrainLayer();
						makeHealthLayer();

						jChroma.setIdleAnimationName(keyboardGroundLayer);

						return;
				}

				int ground = jChroma.getRGB(64, 32, 0);
				String blankLayer = path + "all_black_" + device + ".chroma";
				jChroma.closeAnimationName(blankLayer);
				jChroma.fillZeroColorAllFramesName(blankLayer, ground);

				String groundLayer = device + "_ground_layer";
				jChroma.copyAnimationName(blankLayer, groundLayer);
				jChroma.setIdleAnimationName(groundLayer);
			}
		};
	}

	/**
	 * Each run rebuilds "combinedLayer" from the blank file, then copies ground, biome, terrain,
	 * hot keys, controls and health in that order, each writing only non-zero keys over the ones
	 * before.
	 */
	public TimerTask updateTask()
	{
		return new TimerTask()
		{
			@Override
			public void run()
			{
				String blankLayer = path + "all_black_keyboard.chroma";
				String combinedLayer = "combinedLayer";

				jChroma.copyAnimationName(blankLayer, combinedLayer);
				jChroma.makeBlankFramesName(combinedLayer, NUM_FRAMES, FRAME_DURATION, 0);

				//effects to combine
				jChroma.copyNonZeroAllKeysAllFramesName(keyboardGroundLayer, combinedLayer);
				jChroma.copyNonZeroAllKeysAllFramesName(keyboardBiomeLayer, combinedLayer);
				jChroma.copyNonZeroAllKeysAllFramesName(keyboardTerrainLayer, combinedLayer);
				// Reapplied before the hot key copy, so the selected key is red on even frames in
				// the result even after updateHotKeyLayer repainted frame 0.
				updateSelectedHotKey(selected_slot);
				jChroma.copyNonZeroAllKeysAllFramesName(keyboardHotKeyLayer, combinedLayer);
				jChroma.copyNonZeroAllKeysAllFramesName(keyboardControlsLayer, combinedLayer);
				jChroma.copyNonZeroAllKeysAllFramesName(keyboardHealthLayer, combinedLayer);

				// The same name is rebuilt in place, so playback starts only once and later runs
				// change what it shows.
				if (!jChroma.isPlayingName(combinedLayer))
					jChroma.playAnimationName(combinedLayer, true);
			}
		};
	}

}
