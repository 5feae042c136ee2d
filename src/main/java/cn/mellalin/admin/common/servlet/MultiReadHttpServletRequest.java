/*
 * Request wrapper that buffers the body on the first call to getInputStream or getReader and gives
 * every later call a fresh stream over the same bytes, so several readers can each read it in
 * full.
 */
package cn.mellalin.admin.common.servlet;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.springframework.util.StreamUtils;

/**
 * 可重复读取 body 的请求；body 在第一次读取时才缓存，表单与文件上传仍由容器解析
 */
public class MultiReadHttpServletRequest extends HttpServletRequestWrapper {

    private byte[] body;

    public MultiReadHttpServletRequest(ServletRequest request) {
        super((HttpServletRequest) request);
    }

    private byte[] body() throws IOException {
        if (body == null) {
            // Reads the whole underlying stream into memory once; later calls reuse the array, so
            // the original stream is never read twice.
            body = StreamUtils.copyToByteArray(super.getInputStream());
        }
        return body;
    }

    @Override
    public ServletInputStream getInputStream() throws IOException {
        ByteArrayInputStream in = new ByteArrayInputStream(body());
        return new ServletInputStream() {
            @Override
            public boolean isFinished() {
                // Finished once every buffered byte is consumed; isReady is always true because
                // the data is already in memory.
                return in.available() == 0;
            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void setReadListener(ReadListener readListener) {
                throw new UnsupportedOperationException();
            }

            @Override
            public int read() {
                return in.read();
            }
        };
    }

    @Override
    public BufferedReader getReader() throws IOException {
        // The reader always decodes UTF-8, whatever character encoding the request declares.
        return new BufferedReader(new InputStreamReader(getInputStream(), StandardCharsets.UTF_8));
    }
}
