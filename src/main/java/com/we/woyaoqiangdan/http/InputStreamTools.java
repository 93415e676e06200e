/*
 * Reads a whole input stream into a UTF-8 string, copying 1024-byte chunks into an in-memory
 * buffer; on an IOException it prints the trace and returns an empty string.
 */
package com.we.woyaoqiangdan.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class InputStreamTools {
    public static String covert2String(InputStream is) {
        String result = "";
        //将输入流转换为字节数组输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            result = new String(baos.toByteArray(), "utf-8");
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes both streams once reading ends, whether or not it failed; a close failure is
            // only printed.
            if (is != null || baos != null) {
                try {
                    is.close();
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
