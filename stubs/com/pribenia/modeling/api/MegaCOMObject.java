/* Stand-in for the host's Java API (the modeling repository program provides the real one). */
package com.pribenia.modeling.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * An object of the host: methods are called by name on the object itself; a released object
 * refuses further calls.
 */
public class MegaCOMObject {

	private boolean bReleased = false;

	public void release() {
		this.bReleased = true;
	}

	public void invokeMethod(String sName, Object... oArgs) {
		invokeFunction(sName, oArgs);
	}

	public Object invokeFunction(String sName, Object... oArgs) {
		if (this.bReleased) {
			throw new IllegalStateException("Call to " + sName + " on a released object");
		}
		for (Method method : getClass().getMethods()) {
			if (method.getName().equalsIgnoreCase(sName) && method.getParameterCount() == oArgs.length) {
				try {
					method.setAccessible(true);
					return method.invoke(this, oArgs);
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		throw new UnsupportedOperationException(sName + " with " + oArgs.length + " argument(s)");
	}
}
