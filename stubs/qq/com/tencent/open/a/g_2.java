/*
 * Plain stand-in for the QQ open SDK (which no registry serves): only the members the app's code
 * calls. This one is the SDK's internal HTTP-response interface that com.tencent.open.a.d_2
 * implements: a() body text, b() content length, c() the offset given to it, d() status code.
 */
package com.tencent.open.a;

import java.io.IOException;

interface g_2 {
    String a() throws IOException;

    int b();

    int c();

    int d();
}
