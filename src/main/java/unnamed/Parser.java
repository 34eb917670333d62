/*
 * One call that reads a header from bytes and may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface Parser
{
	void parseHeader(byte[] data) throws IOException;
}
