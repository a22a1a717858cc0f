// Stand-in for the Razer Chroma SDK's Java wrapper, whose Windows DLL and devices can't be had
// here: only the members that the client calls. It holds the animations in memory, reads them
// from .chroma files, and shows each device on standard output instead of lighting it.
package com.razer.java;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class JChromaSDK
{
	// Devices by type (0 = 1D, 1 = 2D) and number in a .chroma file, and their rows and columns.
	private static final String[][] DEVICES = {{"chromalink", "headset", "mousepad"}, {"keyboard", "keypad", "mouse"}};
	private static final int[][][] SIZES = {{{1, 5}, {1, 5}, {1, 15}}, {{6, 22}, {4, 5}, {9, 7}}};

	private static final JChromaSDK instance = new JChromaSDK();

	private static class Animation
	{
		String device;
		int rows;
		int columns;
		List<int[]> frames = new ArrayList<>();
	}

	private final Map<String, Animation> animations = new HashMap<>();
	// device -> name of the animation playing on it, of its idle animation, and what it last showed
	private final Map<String, String> playing = new HashMap<>();
	private final Map<String, String> idle = new HashMap<>();
	private final Map<String, String> shown = new HashMap<>();
	private boolean useIdle;
	private Timer timer;

	public static JChromaSDK getInstance()
	{
		return instance;
	}

	public synchronized int init()
	{
		shown.clear();
		timer = new Timer("Chroma SDK devices", true);
		timer.scheduleAtFixedRate(new TimerTask()
		{
			@Override
			public void run()
			{
				showDevices();
			}
		}, 500, 500);
		return 0;
	}

	public synchronized void uninit()
	{
		timer.cancel();
	}

	public int getRGB(int r, int g, int b)
	{
		return r | g << 8 | b << 16;
	}

	/**
	 * The animation held under name; one that isn't open yet is read from the .chroma file at
	 * that path. Null when there is no such file.
	 */
	private Animation get(String name)
	{
		Animation animation = animations.get(name);
		if (animation != null)
			return animation;
		ByteBuffer in;
		try
		{
			in = ByteBuffer.wrap(Files.readAllBytes(Paths.get(name))).order(ByteOrder.LITTLE_ENDIAN);
		}
		catch (IOException e)
		{
			System.err.println("Could not open animation: " + name);
			return null;
		}
		in.getInt(); // version
		int type = in.get(), device = in.get();
		animation = new Animation();
		animation.device = DEVICES[type][device];
		animation.rows = SIZES[type][device][0];
		animation.columns = SIZES[type][device][1];
		for (int count = in.getInt(); count > 0; count--)
		{
			in.getFloat(); // duration
			int[] frame = new int[animation.rows * animation.columns];
			for (int i = 0; i < frame.length; i++)
				frame[i] = in.getInt();
			animation.frames.add(frame);
		}
		animations.put(name, animation);
		return animation;
	}

	private List<int[]> frames(String name)
	{
		Animation animation = get(name);
		return animation == null ? List.of() : animation.frames;
	}

	public synchronized void copyAnimationName(String source, String target)
	{
		Animation from = get(source);
		if (from == null)
			return;
		Animation copy = new Animation();
		copy.device = from.device;
		copy.rows = from.rows;
		copy.columns = from.columns;
		for (int[] frame : from.frames)
			copy.frames.add(frame.clone());
		animations.put(target, copy);
	}

	public synchronized void closeAnimationName(String name)
	{
		animations.remove(name);
		playing.values().remove(name);
	}

	public synchronized void closeAll()
	{
		animations.clear();
		playing.clear();
	}

	public synchronized void makeBlankFramesName(String name, int count, float duration, int color)
	{
		Animation animation = get(name);
		if (animation == null)
			return;
		animation.frames.clear();
		for (int i = 0; i < count; i++)
		{
			int[] frame = new int[animation.rows * animation.columns];
			Arrays.fill(frame, color);
			animation.frames.add(frame);
		}
	}

	public synchronized void fillZeroColorAllFramesName(String name, int color)
	{
		for (int[] frame : frames(name))
			for (int i = 0; i < frame.length; i++)
				if (frame[i] == 0)
					frame[i] = color;
	}

	public synchronized void fillNonZeroColorAllFramesName(String name, int color)
	{
		for (int[] frame : frames(name))
			for (int i = 0; i < frame.length; i++)
				if (frame[i] != 0)
					frame[i] = color;
	}

	public synchronized void invertColorsAllFramesName(String name)
	{
		for (int[] frame : frames(name))
			for (int i = 0; i < frame.length; i++)
				frame[i] ^= 0xFFFFFF;
	}

	/**
	 * The key's row is its high byte and its column its low byte; a key outside the device's
	 * grid, or a frame it doesn't have, is left alone.
	 */
	public synchronized void setKeyColorName(String name, int frame, int key, int color)
	{
		Animation animation = get(name);
		int row = key >> 8, column = key & 0xFF;
		if (animation != null && frame >= 0 && frame < animation.frames.size() && row < animation.rows && column < animation.columns)
			animation.frames.get(frame)[row * animation.columns + column] = color;
	}

	public synchronized void setKeyColorAllFramesName(String name, int key, int color)
	{
		for (int frame = 0; frame < frames(name).size(); frame++)
			setKeyColorName(name, frame, key, color);
	}

	public synchronized void copyNonZeroAllKeysAllFramesName(String source, String target)
	{
		List<int[]> from = frames(source), to = frames(target);
		for (int f = 0; f < Math.min(from.size(), to.size()); f++)
			for (int i = 0; i < Math.min(from.get(f).length, to.get(f).length); i++)
				if (from.get(f)[i] != 0)
					to.get(f)[i] = from.get(f)[i];
	}

	/** The animation plays on its device, in the place of what played there. */
	public synchronized void playAnimationName(String name, boolean loop)
	{
		Animation animation = get(name);
		if (animation != null)
			playing.put(animation.device, name);
	}

	public synchronized boolean isPlayingName(String name)
	{
		return playing.containsValue(name);
	}

	public synchronized void stopAll()
	{
		playing.clear();
		showDevices();
	}

	public synchronized void useIdleAnimations(boolean on)
	{
		useIdle = on;
	}

	public synchronized void setIdleAnimationName(String name)
	{
		Animation animation = get(name);
		if (animation != null)
			idle.put(animation.device, name);
	}

	/**
	 * Prints each device whose shown animation or colours changed since it was last printed: the
	 * animation playing on it, or else, with idle animations on, its idle animation.
	 */
	private synchronized void showDevices()
	{
		for (String[] devices : DEVICES)
			for (String device : devices)
			{
				String name = playing.containsKey(device) ? playing.get(device) : useIdle ? idle.get(device) : null;
				Animation animation = name == null ? null : animations.get(name);
				String text = null;
				if (animation != null)
				{
					StringBuilder out = new StringBuilder(device + " shows " + name + "\n");
					for (int f = 0; f < animation.frames.size(); f++)
					{
						out.append("frame ").append(f).append('\n');
						int[] frame = animation.frames.get(f);
						for (int i = 0; i < frame.length; i++)
							out.append(String.format("%02X%02X%02X", frame[i] & 0xFF, frame[i] >> 8 & 0xFF, frame[i] >> 16 & 0xFF))
								.append((i + 1) % animation.columns == 0 ? '\n' : ' ');
					}
					text = out.toString();
				}
				if (text != null && !text.equals(shown.get(device)))
					System.out.print(text);
				shown.put(device, text);
			}
	}
}
