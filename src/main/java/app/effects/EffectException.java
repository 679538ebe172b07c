/*
 * A checked exception that carries only a detail message.
 */
package app.effects;

public final class EffectException extends Exception {
	public EffectException(String detailMessage) {
		super(detailMessage);
	}
}
