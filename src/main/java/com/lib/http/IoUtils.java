package com.lib.http;

import java.io.Closeable;
import java.io.IOException;

final class IoUtils {

	static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}
}
