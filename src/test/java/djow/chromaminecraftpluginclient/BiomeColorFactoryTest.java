/*
 * Checks that getColor picks one colour of a biome's pair by the boolean flag, and that a name it
 * does not know is reported on standard output and given one brown for both.
 */
package djow.chromaminecraftpluginclient;

import static djow.chromaminecraftpluginclient.BiomeColorFactory.getColor;
import static org.junit.jupiter.api.Assertions.*;

import com.razer.java.JChromaSDK;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class BiomeColorFactoryTest
{
	private final JChromaSDK sdk = JChromaSDK.getInstance();

	@Test
	void everyNameOfAGroupTakesTheGroupsOwnPair()
	{
		// The first and last names of a group, and the groups on either side of it.
		for (String plains : new String[] {"BIRCH_FOREST", "SUNFLOWER_PLAINS"})
		{
			// The flag chooses between the two colours: true gives 128,255,128 and false gives
			// 0,255,0.
			assertEquals(sdk.getRGB(128, 255, 128), getColor(sdk, plains, true));
			assertEquals(sdk.getRGB(0, 255, 0), getColor(sdk, plains, false));
		}
		assertEquals(sdk.getRGB(200, 36, 36), getColor(sdk, "MUSHROOM_FIELD_SHORE", false));
		assertEquals(sdk.getRGB(34, 80, 34), getColor(sdk, "GIANT_SPRUCE_TAIGA", true));
		assertEquals(sdk.getRGB(49, 120, 28), getColor(sdk, "RIVER", false));
	}

	@Test
	void anUnknownOrMisspeltNameIsReportedAndTakesBrownForBoth()
	{
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try
		{
			// Lowercase "desert" counts as unknown, so names must match case exactly.
			assertEquals(sdk.getRGB(64, 32, 0), getColor(sdk, "desert", true));
			assertEquals(sdk.getRGB(64, 32, 0), getColor(sdk, "NOWHERE", false));
		}
		finally
		{
			// Restoring standard output in finally keeps a failed assertion from leaving other
			// tests printing into this buffer.
			System.setOut(console);
		}
		assertEquals("Could not find biome: desert\nCould not find biome: NOWHERE\n", printed.toString());
	}
}
