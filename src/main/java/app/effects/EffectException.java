package app.effects;

import app.errors.BaseException;

/**
 * Exception raised for effect failures, carrying only a message.
 */
public final class EffectException extends BaseException {
	public EffectException(String detailMessage) {
		super(detailMessage);
	}
}
