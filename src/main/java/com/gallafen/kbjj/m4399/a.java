package com.gallafen.kbjj.m4399;

public class a {

	private static final String LIBRARY_NAME = "lrikyl";
	
	/**
	 * True only if System.loadLibrary returned; a caught Exception or link error leaves false.
	 */
	public static final boolean loadLibrary() {
		boolean rc = false;
		try {
			System.loadLibrary(LIBRARY_NAME);
			rc = true;
		} catch (Exception | UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
		return rc;
	}
	
	public static native int a(String str);
	
	public static native int b();
	
	public static native String d(String str);
}
