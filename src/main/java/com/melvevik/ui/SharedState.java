package com.melvevik.ui;

/**
 * Shared static state of the UI package.
 */
public final class SharedState {

	/**
	 * Not read or written by any code in this package's shown files.
	 */
	static int sharedCounter;
}
