/*
 * Wraps an OkHttp Response for the g_2 interface. The status code and the body's declared length
 * are read once in the constructor, and the offset is stored as given. The body text is read
 * lazily on the first call to a() and cached after that.
 */
package com.tencent.open.a;

import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

class d_2 implements g_2 {
    private String content = null;
    private int contentLength;
    private int offset;
    private Response response;
    private int statusCode;

    d_2(Response response, int offset) {
        this.response = response;
        this.offset = offset;
        this.statusCode = response.code();
        ResponseBody body = this.response.body();
        if (body != null) {
            // contentLength() gives -1 when the length is unknown, so b() can return -1; the int
            // cast truncates lengths beyond Integer.MAX_VALUE.
            this.contentLength = (int) body.contentLength();
        } else {
            this.contentLength = 0;
        }
    }

    @Override // com.tencent.open.a.g_2
    public String a() throws IOException {
        ResponseBody body;
        // A response body can be read only once, so the cached text keeps later calls working; a
        // missing body yields an empty string.
        if (this.content == null && (body = this.response.body()) != null) {
            this.content = body.string();
        }
        if (this.content == null) {
            this.content = "";
        }
        return this.content;
    }

    @Override // com.tencent.open.a.g_2
    public int b() {
        return this.contentLength;
    }

    @Override // com.tencent.open.a.g_2
    public int c() {
        return this.offset;
    }

    @Override // com.tencent.open.a.g_2
    public int d() {
        return this.statusCode;
    }

    @Override
    public String toString() {
        // Fields are appended after the hash code with no separators, and content is null until
        // a() has been called.
        return new StringBuilder(d_2.class.getSimpleName()).append('@').append(hashCode()).append(this.content).append(this.statusCode).append(this.offset).append(this.contentLength).toString();
    }
}
