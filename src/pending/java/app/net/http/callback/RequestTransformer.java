package app.net.http.callback;

import v.a.c;
import v.a.f;
import v.a.g;

public class RequestTransformer implements g {

    /**
     * Applied once per request in HttpRequest.execute, before subscribing.
     */
    @Override
    public f a(c upstream) {
        return upstream
                .q(v.a.o.a_2.c_3)
                .l(v.a.j.a.a_2.b());
    }

}
