/*
 * Exercises RemoteService and UploadTencent against the test backend. The Answer callback turns
 * each asynchronous reply into fields the test can wait on. Success is checked as typed datas plus
 * the raw JSON, and failures as the code passed to onError, including an empty code when nothing
 * listens at the main URL. The upload test checks that local paths are replaced by downloadable
 * URLs while other entries keep their place in the list.
 */
package ccc.ooo.cn.yiyapp.http;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ccc.ooo.cn.yiyapp.AppTestCase;
import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.entity.SysConfig;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.listener.UrlListCallBack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** RemoteService's one wire form against the backend stand-in: typed success, server codes, network failure; uploads. */
public class RemoteServiceTest extends AppTestCase {

    /** Collects one answer: the Result, or the error code. */
    static class Answer implements HttpDataCallback {
        /**
         * Set by onResult; error is set by onError instead, and await returns once either is set.
         */
        Result result;
        String error;

        @Override
        public void onResult(Result result) {
            this.result = result;
        }

        @Override
        public void onError(String error) {
            this.error = error;
        }

        /**
         * Returns this so calls can chain, as in config.await().result.
         */
        Answer await() {
            waitUntil(() -> result != null || error != null);
            return this;
        }
    }

    @Test
    public void successIsParsedIntoTheCallersType() {
        login("13900000007");
        Answer config = new Answer();
        RemoteService.getInstance().getAppSystemInfo(config);
        assertTrue(config.await().result.getDatas() instanceof SysConfig);
        // getResult keeps the raw JSON body, which still holds the datas key next to the parsed
        // object.
        assertTrue(config.result.getResult().contains("\"datas\""));

        Answer near = new Answer();
        // Each member in the near list must be female ("2"), and the list may not be empty.
        RemoteService.getInstance().getFemaleNearList(0, -1, 101, -1, 301, near);
        List<?> list = (List<?>) near.await().result.getDatas();
        assertFalse(list.isEmpty());
        for (Object o : list) {
            assertEquals("2", ((MemberBean) o).getSex());
        }
    }

    @Test
    public void serverCodeAndNetworkFailureReachOnError() throws Exception {
        Answer wrongCode = new Answer();
        Answer sms = new Answer();
        // A code is sent first so the number has one issued; a wrong code is then refused with
        // server code "1".
        RemoteService.getInstance().loginSMSSend("13800000002", sms);
        sms.await();
        RemoteService.getInstance().loginByPhone("13800000002", "no-such-code", wrongCode);
        assertEquals("1", wrongCode.await().error);

        login("13900000010");
        Answer gift = new Answer();
        // This member's gift request is refused with server code "50".
        RemoteService.getInstance().giveGift("10001", "1", "", gift);
        assertEquals("50", gift.await().error);

        int closed;
        // Binding port 0 gets a free port. Closing the socket leaves nothing listening there, so a
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // RemoteService's base URL comes from this property. It is restored in finally, so later
        // tests reach the backend even if the assertion fails.
        String url = System.getProperty("yiyapp.main_url");
        System.setProperty("yiyapp.main_url", "http://localhost:" + closed);
        try {
            Answer down = new Answer();
            RemoteService.getInstance().getAppSystemInfo(down);
            // A refused connection reaches onError with an empty string, not a server code.
            assertEquals("", down.await().error);
        } finally {
            System.setProperty("yiyapp.main_url", url);
        }
    }

    @Test
    public void listUploadReplacesLocalPathsByUrlsInOrder() throws Exception {
        login("13800000001");
        File a = File.createTempFile("upload-a", ".png");
        File b = File.createTempFile("upload-b", ".png");
        Files.write(a.toPath(), new byte[]{1, 2, 3});
        Files.write(b.toPath(), new byte[]{4, 5});
        final List<String> out = new ArrayList<>();
        // The list is local, remote, local, so index 1 must stay as given and indexes 0 and 2
        // become uploaded URLs.
        UploadTencent.getInstance().uploadPhotoList(
                new ArrayList<>(Arrays.asList(a.getPath(), "http://example.invalid/kept.png", b.getPath())),
                new UrlListCallBack() {
                    @Override
                    public void onSuccess(List<String> urlList) {
                        out.addAll(urlList);
                    }

                    @Override
                    public void onFailure(List<String> urlList, String msg) {
                        throw new AssertionError(msg);
                    }
                });
        // Waits for all three entries.
        waitUntil(() -> out.size() == 3);
        assertEquals("http://example.invalid/kept.png", out.get(1));
        // Downloads the third URL and compares it with b's two bytes, which shows that order is
        // kept.
        try (InputStream in = new URL(out.get(2)).openStream()) {
            assertArrayEquals(new byte[]{4, 5}, readAll(in));
        }
    }

    /**
     * Reads one byte at a time until read returns -1 at end of stream.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            bytes.write(c);
        }
        return bytes.toByteArray();
    }
}
