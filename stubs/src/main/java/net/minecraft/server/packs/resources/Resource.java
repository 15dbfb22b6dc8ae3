// Stand-in for Minecraft's Resource: a file of a pack.
package net.minecraft.server.packs.resources;

import java.io.*;
import java.nio.file.*;

public record Resource(Path path) {
    public BufferedReader m_215508_() throws IOException { return Files.newBufferedReader(path); }
}
