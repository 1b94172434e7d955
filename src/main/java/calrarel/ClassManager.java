/*
 * Maps a short string key to the static reset hooks of the game classes: reinitClass runs a
 * class's staticClinitSuperClone, and cleanClass runs its staticSuperCleaningRoutine. For Browser
 * and RecordWriter, the first hook reports the class again through CalraRel.classLoaded, and the
 * second clears static state. Both methods repeat one key-to-class table, so they must stay in
 * step.
 */
package calrarel;

/**
 * It has only static members and, being abstract, cannot be instantiated directly.
 */
public abstract class ClassManager {
	/**
	 * Keys are compared with equals, so matching is exact and case-sensitive. An unknown key does
	 * nothing, and a null key throws NullPointerException at the first comparison. Each key is the
	 * string a class reports, for example "B" for RecordWriter.
	 */
	public static void reinitClass(String className) {
		// Two pairs of keys share a target: "Code" and "h" both reach Core, and "a" and "n" both
		// reach ExposedByteStream.
		if (className.equals("B")) unnamed.RecordWriter.staticClinitSuperClone();
		else if (className.equals("Browser")) unnamed.Browser.staticClinitSuperClone();
		else if (className.equals("Code")) unnamed.Core.staticClinitSuperClone();
		else if (className.equals("I")) unnamed.Palette.staticClinitSuperClone();
		else if (className.equals("J")) unnamed.InflaterStream.staticClinitSuperClone();
		else if (className.equals("Z")) unnamed.SpriteLayer.staticClinitSuperClone();
		else if (className.equals("a")) unnamed.ExposedByteStream.staticClinitSuperClone();
		else if (className.equals("d")) unnamed.NetworkLink.staticClinitSuperClone();
		else if (className.equals("e")) unnamed.RecordWriter2.staticClinitSuperClone();
		else if (className.equals("f")) unnamed.GameMidlet.staticClinitSuperClone();
		else if (className.equals("h")) unnamed.Core.staticClinitSuperClone();
		else if (className.equals("k")) unnamed.SoundPlayer.staticClinitSuperClone();
		else if (className.equals("l")) unnamed.DeflateInputStream.staticClinitSuperClone();
		else if (className.equals("m")) unnamed.SettingsStore.staticClinitSuperClone();
		else if (className.equals("n")) unnamed.ExposedByteStream.staticClinitSuperClone();
		else if (className.equals("o")) unnamed.EventListener.staticClinitSuperClone();
	}

	/**
	 * For example, cleanClass("Browser") nulls Browser's instance and display and resets its
	 * flags, while "B" reaches RecordWriter's empty routine and changes nothing.
	 */
	public static void cleanClass(String className) {
		if (className.equals("B")) unnamed.RecordWriter.staticSuperCleaningRoutine();
		else if (className.equals("Browser")) unnamed.Browser.staticSuperCleaningRoutine();
		else if (className.equals("Code")) unnamed.Core.staticSuperCleaningRoutine();
		else if (className.equals("I")) unnamed.Palette.staticSuperCleaningRoutine();
		else if (className.equals("J")) unnamed.InflaterStream.staticSuperCleaningRoutine();
		else if (className.equals("Z")) unnamed.SpriteLayer.staticSuperCleaningRoutine();
		else if (className.equals("a")) unnamed.ExposedByteStream.staticSuperCleaningRoutine();
		else if (className.equals("d")) unnamed.NetworkLink.staticSuperCleaningRoutine();
		else if (className.equals("e")) unnamed.RecordWriter2.staticSuperCleaningRoutine();
		else if (className.equals("f")) unnamed.GameMidlet.staticSuperCleaningRoutine();
		else if (className.equals("h")) unnamed.Core.staticSuperCleaningRoutine();
		else if (className.equals("k")) unnamed.SoundPlayer.staticSuperCleaningRoutine();
		else if (className.equals("l")) unnamed.DeflateInputStream.staticSuperCleaningRoutine();
		else if (className.equals("m")) unnamed.SettingsStore.staticSuperCleaningRoutine();
		else if (className.equals("n")) unnamed.ExposedByteStream.staticSuperCleaningRoutine();
		else if (className.equals("o")) unnamed.EventListener.staticSuperCleaningRoutine();
	}
}
