// Stand-in for the host workbench's API: its folders and saved files.
package edu.cmu.side;

import edu.cmu.side.dataitem.TrainingResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Arrays;

public class SIDEToolkit {
	public static File csvFolder = new File("data/csv");

	public enum FileType {
		TRAINING_RESULT(new File("data/trainingResult"));

		/** Where the files of this type are saved. */
		public final File folder;

		FileType(File folder) {
			this.folder = folder;
		}

		/** Loads every saved training result, by file name, into Workbench.current. */
		public static void loadAll() throws IOException {
			File[] files = TRAINING_RESULT.folder.listFiles();
			if (files == null) {
				return;
			}
			Arrays.sort(files);
			for (File file : files) {
				try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
					Workbench.current.trainingResultListManager.add((TrainingResult) in.readObject());
				} catch (ClassNotFoundException e) {
					throw new IOException(e);
				}
			}
		}
	}
}
