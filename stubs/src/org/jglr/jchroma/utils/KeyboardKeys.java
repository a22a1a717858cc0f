// Stand-in for the Chroma SDK's keyboard key codes, which no registry serves: only the keys that
// ChromaEffects uses. High byte the row, low byte the column of the 6 x 22 keyboard grid.
package org.jglr.jchroma.utils;

public class KeyboardKeys
{
	public static final int RZKEY_ESC = 0x0001;
	public static final int RZKEY_1 = 0x0102;
	public static final int RZKEY_Q = 0x0202;
	public static final int RZKEY_W = 0x0203;
	public static final int RZKEY_E = 0x0204;
	public static final int RZKEY_A = 0x0302;
	public static final int RZKEY_S = 0x0303;
	public static final int RZKEY_D = 0x0304;
	public static final int RZKEY_LSHIFT = 0x0401;
}
