package com.solrolin.framework;

public class ObjectUtils {
	/** A new instance of cls, or null when it can't be made. */
	public static Object createInstance(Class<?> cls) {
		try {
			// cls needs an accessible no-argument constructor. Anything else lands in the catch.
			return cls.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
