/*
 * Serializes objects as java.beans XML. writeObject encodes into a shared static buffer and writes
 * an int length followed by the XML bytes. readObject2 reads that length-prefixed block back into
 * a reused byte array and decodes it. Both are synchronized because they share these static
 * buffers.
 */
package de.belterix.jfp;

import java.beans.ExceptionListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.OutputStream;

/**
 * Writes and reads objects as java.beans XML, length-prefixed in object streams.
 */
class ObjectSerializer {
	/**
	 * Shared by every writeObject call and reset at the start of each one, which is why that
	 * method is synchronized.
	 */
	private static ByteArrayOutputStream buffer = new ByteArrayOutputStream(16 * 1024);
	private static byte[] bytes = new byte[16 * 1024];

	public static void writeXml(OutputStream outputStream, Object object) {
		final ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
		// The context class loader is switched to this class's loader while encoding and is always
		// restored in the finally block.
		Thread.currentThread().setContextClassLoader(ObjectSerializer.class.getClassLoader());
		try {
			final Exception[] failure = new Exception[1];
			XMLEncoder xmlEncoder = new XMLEncoder(outputStream);
			xmlEncoder.setExceptionListener(new ExceptionListener() {
				@Override
				public void exceptionThrown(Exception e) {
					e.printStackTrace();
					// Only the first encoder error is kept. It is rethrown after close as an
					// IllegalStateException.
					if (failure[0] == null) {
						failure[0] = e;
					}
				}
			});
			xmlEncoder.writeObject(object);
			xmlEncoder.close();
			if (failure[0] != null) {
				throw new IllegalStateException("Object could not be written completely", failure[0]);
			}
		} finally {
			Thread.currentThread().setContextClassLoader(contextClassLoader);
		}
	}

	public static synchronized void writeObject(ObjectOutput out, Object object) throws IOException {
		buffer.reset();
		writeXml(buffer, object);
		byte[] data = buffer.toByteArray();
		out.writeInt(data.length);
		out.write(data);
	}

	public static synchronized Object readObject2(ObjectInput in) throws IOException {
		final ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(ObjectSerializer.class.getClassLoader());
		try {
			int len = in.readInt();
			// The read buffer only grows: a 20000-byte block replaces the 16384-byte array, and
			// later reads keep the larger one.
			if (len > bytes.length) {
				bytes = new byte[len];
			}
			in.readFully(bytes, 0, len);
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes, 0, len);
			XMLDecoder xmlDecoder = new XMLDecoder(bais);
			Object result = xmlDecoder.readObject();
			return result;
		} finally {
			Thread.currentThread().setContextClassLoader(contextClassLoader);
		}
	}
}
