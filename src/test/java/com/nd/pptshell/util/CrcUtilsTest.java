package com.nd.pptshell.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** File transfers name a file by its CRC32, which the PC checks. */
public class CrcUtilsTest {
    private static final long CRC32_OF_123456789 = 0xCBF43926L;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fileAndBufferChecksumsAreCrc32() throws Exception {
        File file = tmp.newFile("a.ppt");
        Files.write(file.toPath(), "123456789".getBytes(StandardCharsets.US_ASCII));
        assertEquals(CRC32_OF_123456789, CrcUtils.checksumBufferedInputStream(file.getPath()));
        assertEquals(CRC32_OF_123456789, CrcUtils.checksumInputStream(file.getPath()));
        // the packets of one message are summed as if they were one buffer
        assertEquals(CRC32_OF_123456789, CrcUtils.checksumbuf(new byte[][]{
                "1234".getBytes(StandardCharsets.US_ASCII), "56789".getBytes(StandardCharsets.US_ASCII)}));
    }
}
