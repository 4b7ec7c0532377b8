// Stand-in for the yeritools helper library, which no registry serves: objects as Base64 text.
package com.yerihyo.yeritools.text;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;

public class Base64 {
	/** Java serialization of the object as Base64 text; takes Object since Weka's Classifier is not declared Serializable. */
	public static String encodeObject(Object object) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(object);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return java.util.Base64.getEncoder().encodeToString(bytes.toByteArray());
	}

	/** Reads back what encodeObject wrote; white space around or inside the text is skipped. */
	public static Object decodeToObject(String text) throws IOException, ClassNotFoundException {
		byte[] bytes = java.util.Base64.getMimeDecoder().decode(text);
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
			return in.readObject();
		}
	}
}
