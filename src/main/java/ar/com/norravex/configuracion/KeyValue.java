/*
 * Serializable key and value pair, so it can travel inside serialized matches. In code it is built
 * through newInstance, and there are no setters, so a pair never changes after it is built.
 */
package ar.com.norravex.configuracion;

import java.io.Serializable;

/**
 * A key and its value, e.g. a country code and the TV channel for it (Partido.canales, where the
 * key "df" is the default), or a menu group and a tournament code.
 */
public class KeyValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;
	private String value;

	/**
	 * The factory is the only code path shown that sets both fields.
	 */
	public static KeyValue newInstance(String key, String value) {
		KeyValue keyValue = new KeyValue();
		keyValue.key = key;
		keyValue.value = value;
		return keyValue;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
