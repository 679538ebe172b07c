/*
 * Single-method source of a value; cached holders implement it, and lazy holders take one to load
 * from.
 */
package app.support;

public interface ValueSupplier<T> {
	T get();
}
