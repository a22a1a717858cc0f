// Stand-in for the Minecraft server and its plugin, which can't be had here. It accepts one
// client on 127.0.0.1, prints the player name that the client sends, then sends the game events
// typed on standard input, one a line, until that input ends:
//   inventory b1 ... b9 | biome NAME | terrain N | hotkey N | health R
// Run it with: java stubs/PluginServer.java [port]   (port 25566 by default)
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;

public class PluginServer
{
	private static final List<String> EVENTS = List.of("inventory", "biome", "terrain", "hotkey", "health");

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 25566;
		try (ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress()))
		{
			System.out.println("Waiting for the client on 127.0.0.1 port " + port + "...");
			try (Socket client = server.accept())
			{
				byte[] name = new byte[256];
				int length = client.getInputStream().read(name);
				System.out.println("Player: " + new String(name, 0, Math.max(length, 0)));

				BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
				for (String line; (line = input.readLine()) != null; )
				{
					byte[] event = event(line);
					if (event == null)
					{
						System.out.println("Could not read: " + line);
						continue;
					}
					client.getOutputStream().write(event);
					client.getOutputStream().flush();
				}
			}
		}
	}

	/**
	 * One event in the form the client reads: the type byte, then its payload. Null for a line
	 * that is not one of the commands above.
	 */
	private static byte[] event(String line)
	{
		String[] words = line.trim().split("\\s+");
		int type = EVENTS.indexOf(words[0]);
		if (type < 0 || words.length != (type == 0 ? 10 : 2))
			return null;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try
		{
			out.writeByte(type);
			if (type == 0)
				for (int i = 1; i < words.length; i++)
					out.writeByte(Integer.parseInt(words[i]));
			else if (type == 1)
				out.write(Arrays.copyOf(words[1].getBytes(), 100));
			else if (type == 4)
				out.writeDouble(Double.parseDouble(words[1]));
			else
				out.writeByte(Integer.parseInt(words[1]));
		}
		catch (IOException | NumberFormatException e)
		{
			return null;
		}
		return bytes.toByteArray();
	}
}
