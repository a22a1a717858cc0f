/*
 * Command-line client that connects to a server over TCP, sends the player name, and turns each
 * received event into keyboard lighting through ChromaEffects. The constructor extracts the native
 * libraries and .chroma files into tmp; init starts the SDK, a timer thread that runs tasks from
 * the shared jChromaTasks queue, and a receiver thread. The receiver applies each event to a layer
 * directly and queues an updateTask so the timer thread rebuilds the combined animation. When the
 * connection ends, uninit sets done, which stops the timer loop.
 */
package djow.chromaminecraftpluginclient;

import com.razer.java.JChromaSDK;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ClientServer
{
	/**
	 * Synchronized because the main and receiver threads add while the timer thread removes; tasks
	 * run first in, first out.
	 */
	private List<TimerTask> jChromaTasks = Collections.synchronizedList(new ArrayList<>());
	/**
	 * Volatile so the timer thread sees the write made by uninit on the receiver thread.
	 */
	volatile boolean done;
	private ChromaEffects chromaEffects;
	private String ip;
	private int port;
	private String playerName;
	
	/**
	 * Nine slots: the byte count of an inventory event and the number of digit keys lit.
	 */
	public static final int HOTKEY_SIZE = 9;
	
	/**
	 * Terrain codes as sent in a terrain event's single byte, matched by the switch in
	 * updateTerrain.
	 */
	public static final int NON_LIQUID = 0;
	public static final int WATER = 1;
	public static final int LAVA = 2;
	
	//event types
	public static final byte INVENTORY_EVENT = 0;
	/**
	 * The first byte of each message is its type; payloads are 9 bytes for inventory, 100 bytes of
	 * text for biome, 1 byte each for terrain and hot key, and an 8-byte double for health.
	 */
	public static final byte BIOME_EVENT = 1;
	public static final byte TERRAIN_EVENT = 2;
	public static final byte HOTKEY_EVENT = 3;
	public static final byte HEALTH_EVENT = 4;
	
	public static void main(String[] args)
	{
		if(args.length != 3)
		{
			System.out.println("Usage: java -jar ClientServer.java <playerName> <Address> <Port>");
		}
		else if(args[2].equals("25565"))
		{
			System.out.println("That is the minecraft server port, not the razer chroma server port! Do not use 25565.");
		}
		else
		{
			ClientServer client = new ClientServer(args[0], args[1], args[2]);
			client.init();
		}
	}
	
	public ClientServer(String playerName, String ip, String port)
	{
		this.playerName = playerName;
		this.ip = ip;
		// A non-numeric port throws NumberFormatException here, before any file work or
		// connection.
		this.port = Integer.parseInt(port);
		// mkdir returns false on an existing folder without failing; the parent is made first so
		// the nested one can be.
		new File("tmp").mkdir();
		new File("tmp/MyAnimations").mkdir();
		
		getClass().getClassLoader().getResourceAsStream("CChromaEditorLibrary.dll");
		
		try
		{
			try
			{
				// Files.copy without a replace option throws FileAlreadyExistsException on an
				// existing target, which is caught so existing files are kept.
				Files.copy(getClass().getClassLoader().getResourceAsStream("CChromaEditorLibrary.dll"), new File("tmp/CChromaEditorLibrary.dll").toPath());
			}catch(FileAlreadyExistsException exists){}
			
			try
			{
				Files.copy(getClass().getClassLoader().getResourceAsStream("CChromaEditorLibrary64.dll"), new File("tmp/CChromaEditorLibrary64.dll").toPath());
			}catch(FileAlreadyExistsException exists){}
			
			// These six copies share one catch: the first file already present ends the group, so
			// later files are copied only if every earlier one was absent.
			try
			{
				Files.copy(getClass().getClassLoader().getResourceAsStream("MyAnimations/all_black_chromalink.chroma"), new File("tmp/MyAnimations/all_black_chromalink.chroma").toPath());
				Files.copy(getClass().getClassLoader().getResourceAsStream("MyAnimations/all_black_headset.chroma"), new File("tmp/MyAnimations/all_black_headset.chroma").toPath());
				Files.copy(getClass().getClassLoader().getResourceAsStream("MyAnimations/all_black_keyboard.chroma"), new File("tmp/MyAnimations/all_black_keyboard.chroma").toPath());
				Files.copy(getClass().getClassLoader().getResourceAsStream("MyAnimations/all_black_mouse.chroma"), new File("tmp/MyAnimations/all_black_mouse.chroma").toPath());
				Files.copy(getClass().getClassLoader().getResourceAsStream("MyAnimations/all_black_mousepad.chroma"), new File("tmp/MyAnimations/all_black_mousepad.chroma").toPath());
				Files.copy(getClass().getClassLoader().getResourceAsStream("MyAnimations/ambience_masks.chroma"), new File("tmp/MyAnimations/ambience_masks.chroma").toPath());
			}catch(FileAlreadyExistsException exists){}
			
		} catch (IOException e)
		{
			// Other I/O errors are printed and construction still completes.
			e.printStackTrace();
		}
	}
	
	private Runnable runnable = new Runnable()
	{
		@Override
		public void run()
		{
			System.out.println("Connecting to IP " + ip + " with port " + port + "...");
			try(Socket connectionSocket = new Socket(ip, port))
			{
				System.out.println("Connected to server! Sending player name...");
				System.out.println(connectionSocket.getInetAddress().toString());

				//send intro message
				BufferedOutputStream bos = new BufferedOutputStream(connectionSocket.getOutputStream());
				// The name goes out as raw bytes in the platform charset with no length or
				// terminator.
				bos.write(playerName.getBytes());

				bos.flush();

				//set up data input stream
				BufferedInputStream bis = new BufferedInputStream(connectionSocket.getInputStream());

				//read constantly from server
				int type = 0;
				// read() gives the next byte as 0 to 255, or -1 at end of stream, which ends the
				// loop normally.
				while ((type = bis.read()) != -1)
				{
					//handle the event sent by the server
					switch (type)
					{
						case INVENTORY_EVENT:
							byte[] hotkeys = new byte[HOTKEY_SIZE];
							// readNBytes blocks until the count is read or the stream ends; a
							// short read leaves the remaining bytes zero.
							bis.readNBytes(hotkeys, 0, hotkeys.length);
							
							chromaEffects.updateHotKeyLayer(hotkeys);
						break;
						case BIOME_EVENT:
							byte[] bytes = new byte[100];
							bis.readNBytes(bytes, 0, bytes.length);
							
							// Decoded with the platform charset; trim drops trailing zero or space
							// padding, e.g. "PLAINS" followed by 94 zero bytes becomes "PLAINS".
							String biome = new String(bytes).trim();
							
							chromaEffects.updateBiomeLayer(biome);
						break;
						case TERRAIN_EVENT:
							int terrain = bis.read();
							chromaEffects.updateTerrain(terrain);
						break;
						case HOTKEY_EVENT:
							// The raw byte, or -1 at end of stream, becomes the offset from
							// RZKEY_1.
							int slot = bis.read();
							chromaEffects.updateSelectedHotKey(slot);
						break;
						case HEALTH_EVENT:
							byte[] health_bytes = new byte[Double.BYTES];
							bis.readNBytes(health_bytes, 0, health_bytes.length);
							// ByteBuffer reads big-endian by default, so the sender must write the
							// double most significant byte first.
							double healthRatio = ByteBuffer.wrap(health_bytes).getDouble();
							chromaEffects.updateHealthLayer(healthRatio);
						break;

					}
					// Every type byte, known or not, queues one rebuild of the combined animation.
					jChromaTasks.add(chromaEffects.updateTask());
				}
				System.out.println("Connected closed!");

			}
			catch(ConnectException ce)
			{
				// ConnectException is caught before IOException because it is a subclass of it.
				System.out.println("Could not connect! Check the following:");
				System.out.println("1) Are you connected to the internet?");
				System.out.println("2) Do you have the correct IP?");
				System.out.println("3) Have you allowed port forwarding on 25566?");
				System.out.println("4) Do you have a firewall exception for port 25566?");
			}
			catch (IOException ioe)
			{
				System.out.println("Connection was terminated by server!");
			}
			
			// Reached after the stream ends or either caught exception.
			uninit();
		}
	};
	
	private void init()
	{
		//init chroma
		JChromaSDK jChroma = JChromaSDK.getInstance();
		// A result of 0 from init counts as success.
		boolean init = jChroma.init() == 0;
		done = false;

		if (init)
		{
			chromaEffects = new ChromaEffects(jChroma);

			// The task is scheduled once with no delay and loops until done, so the timer's own
			// thread serves as the worker.
			Timer timer = new Timer("Chroma Minecraft Client Razer Task Thread");
			TimerTask task = new TimerTask()
			{
				@Override
				public void run()
				{
					while (true)
					{
						if (done)
							break;

						// Polls about every millisecond and runs one task at a time; this thread
						// is the only one that removes, so the size check still holds at
						// remove(0).
						if (jChromaTasks.size() > 0)
						{
							TimerTask nextTask = jChromaTasks.remove(0);
							nextTask.run();
						}

						try
						{
							Thread.sleep(1);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}

					timer.cancel();
				}
			};
			timer.schedule(task, 0);

			//set up the default layers for keyboard and mouse
			jChromaTasks.add(chromaEffects.getDefaultLayerTask("keyboard"));
			jChromaTasks.add(chromaEffects.getDefaultLayerTask("mouse"));

			// The default tasks set each device's ground layer as its idle animation.
			chromaEffects.useIdleAnimations(true);

			Thread thread = new Thread(runnable, "Chroma Minecraft Client Receiver");
			thread.start();
		}
		else
		{
			System.err.println("Razer Chroma was not initialized!");
		}
	}
	
	private void uninit()
	{
		// done makes the timer loop exit at its next check, before the SDK is shut down below.
		done = true;
		
		chromaEffects.uninit();
	}
}
