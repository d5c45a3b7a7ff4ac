/*
 * Stand-in backend: the voice message server (HttpAddress.BASE_VOICE_URL). file/upload keeps the
 * uploaded clip in memory under a new file id, file/download answers the address of that clip on this
 * server, and a GET of that address returns the clip's bytes.
 */
package com.ixriza.stub.backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class VoiceEndpoints {

    /** Uploaded clips by file id. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    VoiceEndpoints(final BackendServer server) {
        server.onRaw("/voice/file/upload", call -> {
            checkSign(server, call);
            byte[] clip = multipart(call).get("mFile");
            if (clip == null) {
                throw new BackendServer.Failure("INVALID_REQUEST_PARAM", "no file");
            }
            String fileId = store(clip);
            JsonObject answer = new JsonObject();
            answer.addProperty("fileid", fileId);
            return answer;
        });
        server.onRaw("/voice/file/download", call -> {
            checkSign(server, call);
            String fileId = call.query.get("fileid");
            if (fileId == null || !files.containsKey(fileId)) {
                throw new BackendServer.Failure("INVALID_REQUEST_PARAM", "no such file");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("url", server.url() + "/voice/file/get?fileid=" + fileId);
            return answer;
        });
        server.onRaw("/voice/file/get", call -> {
            byte[] clip = files.get(String.valueOf(call.query.get("fileid")));
            if (clip == null) {
                return new BackendServer.Raw(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            }
            return new BackendServer.Raw(200, "audio/amr", clip);
        });
    }

    /** Keeps a clip as another player's upload would; returns its file id. */
    public String store(byte[] clip) {
        String fileId = UUID.randomUUID().toString().replace("-", "");
        files.put(fileId, clip);
        return fileId;
    }

    /** The stored clip of a file id, or null. */
    public byte[] file(String fileId) {
        return files.get(fileId);
    }

    /** The query sign: md5 of "appid=<appid>&timestamp=<ms>" followed by the app key. */
    private static void checkSign(BackendServer server, BackendServer.Call call) throws BackendServer.Failure {
        String text = "appid=" + call.query.get("appid") + "&timestamp=" + call.query.get("timestamp");
        if (server.verifySign && !BackendServer.md5(text + server.appKey()).equals(call.query.get("sign"))) {
            throw new BackendServer.Failure("INVALID_SIGN", "invalid sign");
        }
    }

    /** The parts of a multipart/form-data body by their field name. */
    static Map<String, byte[]> multipart(BackendServer.Call call) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = call.headers.get("content-type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] delimiter = ("--" + type.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = call.body;
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                byte[] content = new byte[next - 2 - (headersEnd + 4)];
                System.arraycopy(body, headersEnd + 4, content, 0, content.length);
                parts.put(name, content);
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
