package djow.chromaminecraftpluginclient;

import static djow.chromaminecraftpluginclient.ClientServer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimerTask;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Starts the client through main, with a loopback server in the plugin's place, and sees the
 * keyboard and mouse through what the SDK stand-in prints.
 */
class ClientServerTest
{
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private PrintStream console;
	private String received;

	@BeforeEach
	void capture()
	{
		console = System.out;
		System.setOut(new PrintStream(printed, true));
	}

	@AfterEach
	void restore()
	{
		System.setOut(console);
	}

	@Test
	void wrongArgumentsPrintTheUsageAndTheMinecraftPortStartsNothing()
	{
		ClientServer.main(new String[] {"tester"});
		ClientServer.main(new String[] {"tester", "127.0.0.1", "25565"});
		assertEquals("Usage: java -jar ClientServer.java <playerName> <Address> <Port>\n"
			+ "That is the minecraft server port, not the razer chroma server port! Do not use 25565.\n", printed.toString());
		assertFalse(running());
	}

	@Test
	void startCopiesItsFilesConnectsAndShowsTheGroundLayers() throws Exception
	{
		new ClientServer("tester", "127.0.0.1", "25566");
		File mask = new File("tmp/MyAnimations/ambience_masks.chroma");
		assertTrue(mask.setLastModified(0));
		String out = play();
		assertEquals(0, mask.lastModified());
		assertTrue(new File("tmp/CChromaEditorLibrary64.dll").exists());
		assertEquals("tester", received);
		assertTrue(out.contains(ground("keyboard", 6, 22)));
		assertTrue(out.contains(ground("mouse", 9, 7)));
	}

	@Test
	void animationsAreFoundUnderAFolderWithASpaceInItsName() throws Exception
	{
		// The client's classes loaded again, under a class-path root whose path has a space.
		Path root = Path.of("with space");
		Files.createDirectories(root.resolve("tmp/MyAnimations"));
		Files.copy(Path.of("../classes/MyAnimations/all_black_mouse.chroma"), root.resolve("tmp/MyAnimations/all_black_mouse.chroma"), StandardCopyOption.REPLACE_EXISTING);
		try (URLClassLoader loader = new URLClassLoader(new URL[] {root.toUri().toURL(), Path.of("../classes").toUri().toURL()}, null))
		{
			Class<?> sdk = loader.loadClass("com.razer.java.JChromaSDK");
			Object jChroma = sdk.getMethod("getInstance").invoke(null);
			sdk.getMethod("init").invoke(jChroma);
			Class<?> effects = loader.loadClass(ChromaEffects.class.getName());
			Object chromaEffects = effects.getConstructor(sdk).newInstance(jChroma);
			effects.getMethod("useIdleAnimations", boolean.class).invoke(chromaEffects, true);
			((TimerTask) effects.getMethod("getDefaultLayerTask", String.class).invoke(chromaEffects, "mouse")).run();
			effects.getMethod("uninit").invoke(chromaEffects);
		}
		assertTrue(printed.toString().contains(ground("mouse", 9, 7)));
	}

	@Test
	void withNoServerItSaysSoAndEnds() throws Exception
	{
		int port;
		try (ServerSocket free = new ServerSocket(0))
		{
			port = free.getLocalPort();
		}
		ClientServer.main(new String[] {"tester", "127.0.0.1", String.valueOf(port)});
		assertTrue(awaitClient().contains("Could not connect! Check the following:\n1) Are you connected to the internet?\n"));
		assertFalse(running());
	}

	@Test
	void whenTheServerClosesItStopsAndEnds() throws Exception
	{
		assertTrue(play(health(0.5)).contains("Connected closed!\nkeyboard shows keyboard_ground_layer\n"));
		assertFalse(running());
	}

	@Test
	void inventoryShowsEmptySlotsWhiteAndFilledOnesGreen() throws Exception
	{
		String out = play(new byte[] {INVENTORY_EVENT, 1, 0, 0, 1, 0, 0, 0, 0, 1});
		assertEquals(List.of("FFFFFF", "FFFFFF", "008200", "FFFFFF", "FFFFFF", "FFFFFF", "FFFFFF", "008200"), keys(out, 0, 1).subList(3, 11));
	}

	@Test
	void biomeShowsItsPairOnTheMask() throws Exception
	{
		assertEquals(List.of("FFFF32", "402000"), keys(play(biome("DESERT")), 0, 5).subList(0, 2));
		// The same biome arriving in two parts.
		byte[] desert = biome("DESERT");
		assertEquals(List.of("FFFF32", "402000"), keys(play(Arrays.copyOf(desert, 4), Arrays.copyOfRange(desert, 4, 101)), 0, 5).subList(0, 2));
	}

	@Test
	void lavaShowsOverTheBiomeAndNoLiquidAddsNothing() throws Exception
	{
		assertEquals(List.of("FF0000", "C08000"), keys(play(event(TERRAIN_EVENT, LAVA)), 0, 5).subList(0, 2));
		assertEquals(List.of("80FF80", "00FF00"), keys(play(event(TERRAIN_EVENT, LAVA), event(TERRAIN_EVENT, NON_LIQUID)), 0, 5).subList(0, 2));
	}

	@Test
	void eachEventRedrawsTheLayersInOrder() throws Exception
	{
		// Water puts 0000FF on the keys where the mask is 0 and FFFFFF on the others, over the
		// biome; the hot keys, the controls and health come over the water.
		String out = play(event(TERRAIN_EVENT, WATER));
		assertEquals(List.of("0000FF", "FFFFFF"), keys(out, 0, 5).subList(0, 2));
		assertEquals("00FF00", keys(out, 0, 0).get(1));
		assertEquals("FFFFFF", keys(out, 0, 1).get(4));
		assertEquals(List.of("808000", "FF0000", "808000"), keys(out, 0, 2).subList(2, 5));
		assertEquals(List.of("FF0000", "FF0000", "FF0000"), keys(out, 0, 3).subList(2, 5));
		assertEquals("808000", keys(out, 0, 4).get(1));
	}

	@Test
	void hotKeyBlinksTheSelectedSlotAndWhitensTheOldOne() throws Exception
	{
		String out = play(event(HOTKEY_EVENT, 3));
		for (int frame = 0; frame < 6; frame++)
		{
			assertEquals(frame % 2 == 0 ? "FF0000" : "FFFFFF", keys(out, frame, 1).get(5));
			assertEquals("FFFFFF", keys(out, frame, 1).get(2));
		}
	}

	@Test
	void healthColoursTheTopRowByItsThresholds() throws Exception
	{
		List<String> low = keys(play(health(0.2)), 0, 0);
		assertEquals(Collections.nCopies(17, "FF0000"), low.subList(1, 18));
		assertNotEquals("FF0000", low.get(18));
		assertEquals("808000", keys(play(health(0.25)), 0, 0).get(17));
		assertEquals("00FF00", keys(play(health(0.2), health(0.75)), 0, 0).get(17));
	}

	/**
	 * Starts the client as main does against a loopback server that takes the player's name,
	 * waits until the ground layers are shown, as the game does, sends the events a little apart,
	 * waits until the keyboard has shown them and closes. Returns what the client printed once it has ended.
	 */
	private String play(byte[]... events) throws Exception
	{
		printed.reset();
		try (ServerSocket plugin = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			ClientServer.main(new String[] {"tester", "127.0.0.1", String.valueOf(plugin.getLocalPort())});
			try (Socket client = plugin.accept())
			{
				received = new String(client.getInputStream().readNBytes(6));
				while (!printed.toString().contains("mouse shows mouse_ground_layer"))
					Thread.sleep(50);
				for (byte[] event : events)
				{
					client.getOutputStream().write(event);
					Thread.sleep(200);
				}
				Thread.sleep(1200);
			}
		}
		return awaitClient();
	}

	private String awaitClient() throws InterruptedException
	{
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getName().startsWith("Chroma "))
				thread.join(10000);
		return printed.toString();
	}

	/** Whether a thread of the client or of the SDK is still alive. */
	private static boolean running()
	{
		return Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> thread.getName().startsWith("Chroma ") && thread.isAlive());
	}

	/** The colours of one row of keys in one frame of the last combined keyboard printed. */
	private static List<String> keys(String out, int frame, int row)
	{
		String[] lines = out.substring(out.lastIndexOf("keyboard shows combinedLayer")).split("\n");
		return Arrays.asList(lines[2 + frame * 7 + row].split(" "));
	}

	/** A device showing its ground layer: six frames with every key 402000. */
	private static String ground(String device, int rows, int columns)
	{
		String frame = ("402000 ".repeat(columns - 1) + "402000\n").repeat(rows);
		return device + " shows " + device + "_ground_layer\n"
			+ IntStream.range(0, 6).mapToObj(i -> "frame " + i + "\n" + frame).collect(Collectors.joining());
	}

	private static byte[] event(byte type, int value)
	{
		return new byte[] {type, (byte) value};
	}

	private static byte[] biome(String name)
	{
		return ByteBuffer.allocate(101).put(BIOME_EVENT).put(name.getBytes()).array();
	}

	private static byte[] health(double ratio)
	{
		return ByteBuffer.allocate(9).put(HEALTH_EVENT).putDouble(ratio).array();
	}
}
