package com.tencent.open.a;

import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

class d_2 implements g_2 {
    private String b = null;
    private int e;
    private int d;
    private Response a;
    private int c;

    /**
     * The status code and content length are read once here. The length is 0 when there is no
     * body.
     */
    d_2(Response response, int offset) {
        this.a = response;
        this.d = offset;
        this.c = response.code();
        ResponseBody body = this.a.body();
        if (body != null) {
            this.e = (int) body.contentLength();
        } else {
            this.e = 0;
        }
    }

    @Override // com.tencent.open.a.g_2
    public String a() throws IOException {
        ResponseBody body;
        if (this.b == null && (body = this.a.body()) != null) {
            this.b = body.string();
        }
        if (this.b == null) {
            this.b = "";
        }
        return this.b;
    }

    @Override // com.tencent.open.a.g_2
    public int b() {
        return this.e;
    }

    @Override // com.tencent.open.a.g_2
    public int c() {
        return this.d;
    }

    @Override // com.tencent.open.a.g_2
    public int d() {
        return this.c;
    }

    @Override
    public String toString() {
        return new StringBuilder(d_2.class.getSimpleName()).append('@').append(hashCode()).append(this.b).append(this.c).append(this.d).append(this.e).toString();
    }
}
