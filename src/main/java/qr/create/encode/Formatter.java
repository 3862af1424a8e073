/*
 * Contract for turning a content string into a formatted string.
 */
package qr.create.encode;

public interface Formatter {
	
	String format(String content);
}
