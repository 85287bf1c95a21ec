// Stand-in for the speech recognition cloud behind the Baidu speech SDK stand-in, on 127.0.0.1: POST /asr with raw
// 16 kHz 16-bit mono PCM answers {"text": ...} as heard by Debian's pocketsphinx (English model), listening for the
// assistant's spoken commands: a JSGF grammar that puts together the actions and the tools of the language service's
// rules (NluServer). Without pocketsphinx: HTTP 503.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

public class AsrServer {
    public static final int PORT = 18095;
    /** The spoken commands: the spoken form of each of the language service's rules, with its tool names. */
    static final String COMMANDS = java.util.Arrays.stream(NluServer.RULES).map(r -> r.spoken).collect(java.util.stream.Collectors.joining(" | "))
            + ";\n<tool> = " + String.join(" | ", NluServer.TOOLS.keySet());
    private HttpServer server;

    public synchronized int start(int port) throws IOException {
        server = Http.start(port, "/asr", this::serve, (ex, e) -> Http.reply(ex, 500, "application/json;charset=utf-8", "{\"message\":\"" + e + "\"}"));
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] pcm = Http.readAll(ex.getRequestBody());
        File wav = File.createTempFile("asr", ".wav");
        File grammar = File.createTempFile("asr", ".gram");
        try {
            writeWav(wav, pcm);
            FileOutputStream out = new FileOutputStream(grammar);
            try {
                out.write(("#JSGF V1.0;\ngrammar cmd;\npublic <cmd> = " + COMMANDS + ";\n").getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
            String text;
            try {
                text = recognise(wav, grammar);
            } catch (IOException e) {
                Http.reply(ex, 503, "application/json;charset=utf-8", "{\"message\":\"pocketsphinx is not available\"}");
                return;
            }
            System.out.println("[asr] heard: " + text);
            JsonObject answer = new JsonObject();
            answer.addProperty("text", text);
            Http.reply(ex, 200, "application/json;charset=utf-8", answer.toString());
        } finally {
            wav.delete();
            grammar.delete();
        }
    }

    private static String recognise(File wav, File grammar) throws IOException {
        Process p = new ProcessBuilder("pocketsphinx_continuous", "-infile", wav.getPath(), "-jsgf", grammar.getPath(),
                "-logfn", "/dev/null").start();
        String out = new String(Http.readAll(p.getInputStream()), StandardCharsets.UTF_8).trim();
        try {
            if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
                throw new IOException("pocketsphinx failed");
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return out.replace('\n', ' ').trim();
    }

    private static void writeWav(File file, byte[] pcm) throws IOException {
        ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        h.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + pcm.length).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        h.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16);
        h.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(pcm.length);
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(h.array());
            out.write(pcm);
        } finally {
            out.close();
        }
    }

    public static void main(String[] args) throws Exception {
        int port = new AsrServer().start(PORT);
        System.out.println("speech recognition on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }
}
