package app.support;

/**
 * The name part of the program calls ErrorLog by.
 */
public class Logger extends ErrorLog {
}
